/*
 * Immutable pair of a return code and info text; ACTION_DONE is 0 and ACTION_FAILED is -100.
 */
package java.commerce.base;

public class ActionResult
{
public static final int ACTION_DONE = 0;

public static final int ACTION_FAILED = -100;

private int returnCode;

private String info;

public ActionResult(int _returnCode, String _info)
{
returnCode = _returnCode;
info = _info;
}

public int getReturnCode()
{
	return returnCode;
}

public String getInfo()
{
	return info;
}
}
