package java.commerce.util;

import java.commerce.base.Constants;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * An amount of money with its currency, e.g. "12.50 USD".
 */
public class Money implements Serializable {

    /**
     * Parses "<amount> <currency>" the way Weight.Make parses a weight; a missing currency is the
     * default one. A missing amount or an unparsable number surfaces as an Error.
     */
    static public Money Make(String text) {
	StringTokenizer tokenizer = new StringTokenizer(text);
	try {
	    // BigDecimal keeps the scale of the text: "12.50" prints back as 12.50, not 12.5.
	    BigDecimal amount = new BigDecimal(tokenizer.nextToken());
	    // A third token is ignored.
	    return new Money(amount, tokenizer.hasMoreTokens() ?
			     tokenizer.nextToken() : Constants.DFT_CURRENCY);
	} catch (Exception e) {
	    // Any failure, including an empty text with no token, becomes an Error.
	    throw new Error("Money not xxx ccc " + text);
	}
    }

    private BigDecimal    amount;
    private String        currency;

    private
    Money(BigDecimal amount, String currency)
    {
	this.amount = amount;
	this.currency = currency;
    }

    public String
    toString()
    {
	return amount + " " + currency;
    }
}
