package com.brivato.elfdroid.models.http.v1

import com.brivato.elfdroid.models.http.v1.gift.GiftModel

/**
 * This is a wrapper for a gift that has come back as part of the [FullGiftGuideModel]
 * this extra data is driven by the different endpoints themselves.
 */
data class GiftWrapper(
			val gift: GiftModel,
			val wishCount: Int?
) {

			/**
			 * A method for determining the appropriate message about the number of times
			 * this gift has been added to wish lists.
			 */
			fun wishCount(): String {

						// Null or zero gives an empty string. Above 9999, integer division
						// truncates: 12345 becomes "Wished for 12K+ times", 10000 becomes "10K+".
						return if ((wishCount == null) || (wishCount == 0)) {
									// No count - don't show anything
									""
						} else if (wishCount == 1) {
									"Wished for 1 time"
						} else if (wishCount > 9999) {
									// Use K
									"Wished for ${wishCount / 1000}K+ times"
						} else {
									"Wished for $wishCount times"
						}
			}
}
