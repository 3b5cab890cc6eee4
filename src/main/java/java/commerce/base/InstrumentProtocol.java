/*
 * Holds one instrument–protocol relation as six public fields set once by the constructor, which
 * stores the passed references as given. InstProtRelationCursor.getInstrumentProtocol builds one
 * from its current row.
 */
package java.commerce.base;

import java.commerce.database.Blob;
import java.commerce.database.RowID;

public class InstrumentProtocol
{
	public String	relationName;
	public RowID	instrumentID;
	public RowID	protocolID;
	public Boolean	instrumentAllowsProtocol;
	public Boolean	protocolSupportsInstrument;
	public Blob	relationshipData;

public InstrumentProtocol(	String		relationName,
							RowID		instrumentID,
							RowID		protocolID,
							Boolean		instrumentAllowsProtocol,
							Boolean		protocolSupportsInstrument,
							Blob		relationshipData )
{
	this.relationName = relationName;
	this.instrumentID = instrumentID;
	this.protocolID = protocolID;
	this.instrumentAllowsProtocol = instrumentAllowsProtocol;
	this.protocolSupportsInstrument = protocolSupportsInstrument;
	this.relationshipData = relationshipData;
}

}
