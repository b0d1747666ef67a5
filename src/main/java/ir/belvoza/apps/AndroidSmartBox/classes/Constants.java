/*
 * Holds three intent action strings and one notification id as interface constants, which Java
 * makes public, static and final.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

public class Constants {

	public interface ACTION {
		public static String MAIN_ACTION = "ir.belvoza.apps.AndroidSmartBox.action.main";
		public static String STARTFOREGROUND_ACTION = "ir.belvoza.apps.AndroidSmartBox.action.startforeground";
		public static String STOPFOREGROUND_ACTION = "ir.belvoza.apps.AndroidSmartBox.action.stopforeground";
	}

	public interface NOTIFICATION_ID {
		public static int FOREGROUND_SERVICE = 101;
	}
}
