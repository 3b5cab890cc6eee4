/*
 * Lets the admin dialog forward action events to whichever panel is showing.
 */
package java.commerce.base;

import java.awt.event.ActionEvent;

public interface JECFAdminPanelInterface
{
    public void async_actionPerformed(ActionEvent evt);
}
