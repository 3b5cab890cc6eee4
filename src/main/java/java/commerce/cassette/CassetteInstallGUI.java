/*
 * Callback surface for an install display: int-handled node tree, status text, percent progress.
 */
package java.commerce.cassette;

public interface CassetteInstallGUI {
	public int  getRoot();
	public int addNode(int parentNode, String childName);
	public void checkNode(int Node);

	public void setStatus(String statusString);
	public void setProgress(int percentCompletion);

}
