/*
 * Waits 200 ms, ignoring interruption, then gives focus to UserManager's remote_file_name_field.
 */
package branevik.user;

class FocusFileNameTask implements Runnable {
	private final UserManager userManager;
	FocusFileNameTask(UserManager userManager) {
		this.userManager = userManager;
	}

	public void run() {
		try{Thread.sleep(200);}catch(Exception e){}
		userManager.remote_file_name_field.grabFocus();
	}
}
