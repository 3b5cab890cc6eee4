/*
 * Holds the answer to an accept request: a status string, an optional Action to run, and a
 * preauthorization flag that is false unless given; ready() is true only when an Action was
 * supplied.
 */
package java.commerce.base;

public class Acceptance 
{
private String status = "";

private boolean preauth = false;

private Action action;

public Acceptance() {}

public Acceptance(String _status) 
{ 
status = _status;
}

public Acceptance(String _status, Action _action) 
{ 
status = _status; 
action = _action;
}

public Acceptance(String _status, Action _action, boolean _preauth) 
{ 
status = _status; 
action = _action; 
preauth = _preauth;
}

public boolean preauthorized()
{
return preauth;
}


public boolean ready()
{
	if (action == null)
		return false;
	return true;
}


public Action getAction()
{
	return action;
}

public String getStatus()
{
return status;
}
}
