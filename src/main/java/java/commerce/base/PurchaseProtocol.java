package java.commerce.base;

/**
 * A protocol that can carry out a transaction with an instrument.
 */
public interface PurchaseProtocol extends Protocol
  {

    /**
      Challenges a given Instrument to affect a transaction as specified by the action parameter.
      */

    public ActionResult actUpon (Instrument instrument, ActionParameter specifics)
      throws TransactionException;
  }
