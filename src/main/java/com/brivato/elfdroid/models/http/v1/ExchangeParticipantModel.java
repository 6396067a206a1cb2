/*
 * Holds one participant's state in an exchange, with value equality over all seven fields and a
 * mapping from the raw response string to a UI label. equals and hashCode cover the same fields,
 * so equal instances hash alike and behave consistently as set members or map keys.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeParticipantModel {

    public String exchangeId;
    public UserModel user;
    public String drawUserId;
    public boolean hasFailedToComplete;
    public boolean hasReadDraw;
    public boolean hasAcceptedConfirmationRequired;
    /**
     * responseToUi turns this raw value into a label: "accept" and "decline" are recognised, and
     * any other value is treated as no reply.
     */
    public String response;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        final ExchangeParticipantModel that = (ExchangeParticipantModel) o;

        if (this.hasFailedToComplete != that.hasFailedToComplete) return false;
        if (this.hasReadDraw != that.hasReadDraw) return false;
        if (this.hasAcceptedConfirmationRequired != that.hasAcceptedConfirmationRequired) return false;
        if (this.exchangeId != null ? !this.exchangeId.equals(that.exchangeId) : that.exchangeId != null) return false;
        if (this.user != null ? !this.user.equals(that.user) : that.user != null) return false;
        if (this.drawUserId != null ? !this.drawUserId.equals(that.drawUserId) : that.drawUserId != null) return false;
        return this.response != null ? this.response.equals(that.response) : that.response == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields with the multiplier 31 in the same order that equals checks them. Null
        // strings and a false boolean contribute 0, and a true boolean contributes 1.
        int result = this.exchangeId != null ? this.exchangeId.hashCode() : 0;
        result = 31 * result + (this.user != null ? this.user.hashCode() : 0);
        result = 31 * result + (this.drawUserId != null ? this.drawUserId.hashCode() : 0);
        result = 31 * result + (this.hasFailedToComplete ? 1 : 0);
        result = 31 * result + (this.hasReadDraw ? 1 : 0);
        result = 31 * result + (this.hasAcceptedConfirmationRequired ? 1 : 0);
        result = 31 * result + (this.response != null ? this.response.hashCode() : 0);
        return result;
    }

    /**
     * Any response other than exactly "accept" or "decline", null included, maps to "Awaiting
     * Reply".
     */
    public String responseToUi() {
        if ("accept".equals(this.response)) {
            return "Joined";
        }

        if ("decline".equals(this.response)) {
            return "Declined";
        }

        return "Awaiting Reply";
    }
}
