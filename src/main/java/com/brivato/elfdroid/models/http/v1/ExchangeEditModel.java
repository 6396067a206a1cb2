package com.brivato.elfdroid.models.http.v1;

/**
 * The editable fields of an exchange, starting from the exchange's current values.
 */
public class ExchangeEditModel {

    // region Properties

    public String title;
    public String description;
    public String signUpDate;
    public String exchangeDate;
    public String partyTime;
    public String deliveryType;
    public String location;
    public String locationGooglePlaceId;
    public String locationGooglePlaceUrl;
    public MoneyModel budget;

    // endregion Properties

    // region Constructors

    public ExchangeEditModel() {
    }

    /**
     * The exchange must be non-null. The budget is copied, so edits here leave the exchange as it
     * was.
     */
    public ExchangeEditModel(final ExchangeModel exchange) {
        this.title = exchange.title;
        this.description = exchange.description;
        this.signUpDate = exchange.signUpDate;
        this.exchangeDate = exchange.exchangeDate;
        this.partyTime = exchange.partyTime;
        this.deliveryType = exchange.deliveryType;
        this.location = exchange.location;
        this.locationGooglePlaceId = exchange.locationGooglePlaceId;
        this.locationGooglePlaceUrl = exchange.locationGooglePlaceUrl;
        if (exchange.budget != null) {
            this.budget = new MoneyModel();
            this.budget.currency = exchange.budget.currency;
            this.budget.amount = exchange.budget.amount;
            this.budget.asOfDate = exchange.budget.asOfDate;
        }
    }

    // endregion Constructors

    // region External API

    /**
     * The budget, created empty on first use.
     */
    public MoneyModel budget() {
        if (this.budget == null) {
            this.budget = new MoneyModel();
        }
        return this.budget;
    }

    // endregion External API

}
