/*
 * Bundles what an action needs, namely seller, buyer, invoice, instrument and action builder, and
 * carries an ActionResult back or a cancel request.
 */
package java.commerce.base;

import java.commerce.util.Buyer;
import java.commerce.util.Invoice;
import java.commerce.util.Merchant;

public interface ActionParameter
{
public Merchant getSeller();
public InstrumentProtocols getInstrument();
public Buyer getBuyer();
public Invoice getInvoice();
public void setResult(ActionResult aResult);
public void cancel();
public ActionResult getResult();
public ActionBuilder getActionBuilder();
}
