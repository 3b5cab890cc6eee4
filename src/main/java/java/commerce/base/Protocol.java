package java.commerce.base;

/**
 * A named protocol that can say which instruments it works with.
 */
public interface Protocol
  {
    // Get name.  This is intended to be displayed to the user.  For matching up
    // instruments and protocols, see also canUseInstrument.

    public        String getName();

    /**
      Asks the Protocol to decide whether it can affect the given Instrument.
      */

    public        boolean  canUseInstrument (Instrument instrument);

  }
