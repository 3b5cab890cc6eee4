package java.commerce.base;

/**
 * Holds an Instrument together with an array of Protocols usable with it
 * and the index of the selected Protocol (-1 if none is selected).
 */
public class InstrumentProtocols
{
    public Instrument        instrument;
    public Protocol[]         protocols;
    /**
     * Any value other than -1 must index into protocols, which is null until assigned.
     */
    public int                selectedProtocol = -1;
}
