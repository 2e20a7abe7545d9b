/*
 * Waits 200 ms, ignoring interruption, then puts remote_file_name_field's caret at position 0 and
 * gives it focus.
 */
package branevik.user;

class FocusFileNameCaretTask implements Runnable {
	private final UserManager userManager;
	FocusFileNameCaretTask(UserManager userManager) {
		this.userManager = userManager;
	}

	public void run() {
		try{Thread.sleep(200);}catch(Exception e){}
		userManager.remote_file_name_field.setCaretPosition(0);
		userManager.remote_file_name_field.grabFocus();
	}
}
