/*
 * Singleton that reads a login ticket from the device's accounts of one fixed type and caches it
 * for getTicket.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class TicketManager {

	private static TicketManager instance = new TicketManager();
	private String ticket;

	public static synchronized TicketManager getInstance() {
		return instance;
	}

	public void loadTicket(Context context) {
		try {
	        Account[] users = AccountManager.get(context).getAccountsByType("android.galtedex.user");
	        for (Account account : users) {
	            // The second comma-separated part of the name is the ticket, so "u,abc" gives abc.
	            // The text "null" is skipped, and a later account overwrites an earlier one.
	            String[] strs = account.name.split(",");
	            if (strs != null && strs.length > 1 && !strs[1].equals("null")) {
	                this.ticket = strs[1];
	            }
	        }
		} catch (Exception e) {
			PayLog.logSensitive("获取ticket异常");
		}
	}

	public String getTicket() {
		return this.ticket;
	}
}
