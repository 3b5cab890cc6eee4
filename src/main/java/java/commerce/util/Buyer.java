package java.commerce.util;

import java.io.Serializable;

/**
 * The paying party in a payment.
 */
public class Buyer implements Serializable {
}
