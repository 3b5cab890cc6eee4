/*
 * Switches the package debug level in DB.TEST_LEVEL; chat prints only above zero, chatter always
 * prints.
 */
package java.commerce.database;

public
class Chat {
	
	public static void debugOn() {
		DB.TEST_LEVEL = 1;
		System.out.println("DEBUG: TEST_LEVEL == 1");
	}

	public static void off() {
		DB.TEST_LEVEL = 0;
	}

	static void chat(String s) {
		if (DB.TEST_LEVEL > 0)
			System.out.println(" --> "+s);
	}
	   
	static void chatter(String s) {
		System.out.println(" ----> "+s);
	}
	   
}
