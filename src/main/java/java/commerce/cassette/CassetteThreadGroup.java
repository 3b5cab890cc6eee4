package java.commerce.cassette;

//------------------------------------------------------------------------
// CassetteThreadGroup
//------------------------------------------------------------------------
// the group of the threads a Cassette runs
//------------------------------------------------------------------------

class CassetteThreadGroup extends ThreadGroup {

	/**
	 * Package-private: only this package can create the group.
	 */
	CassetteThreadGroup(String name) {
		super(name);
	}
}
