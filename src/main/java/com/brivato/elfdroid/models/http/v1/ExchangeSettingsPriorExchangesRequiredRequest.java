/*
 * Request body for the prior-exchanges requirement. It takes a long, while ExchangeSettingsModel
 * stores the value as an int.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeSettingsPriorExchangesRequiredRequest {
    public long priorExchangesRequired;

    public ExchangeSettingsPriorExchangesRequiredRequest(final long priorExchangesRequired) {
        this.priorExchangesRequired = priorExchangesRequired;
    }
}
