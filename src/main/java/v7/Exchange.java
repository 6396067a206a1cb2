package v7;

import com.brivato.elfdroid.models.http.v1.ExchangeModel;

/** An exchange offered to the SSG-light flow, with how many people are in it. */
public class Exchange {
    private final ExchangeModel exchange;
    private final int count;

    public Exchange(ExchangeModel exchange, int count) {
        this.exchange = exchange;
        this.count = count;
    }

    public ExchangeModel getExchange() {
        return exchange;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return exchange.exchangeId;
    }
}
