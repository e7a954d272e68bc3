/*
 * Holds the app's shared state as public static fields, so screens hand data to each other by
 * reading and writing the same lists and strings. No instances are made, and values last for the
 * life of the process unless some code clears or replaces them. Nothing here is synchronized, so a
 * background task and the UI thread can both reach the same field. The two helper methods turn
 * vehicle-style strings into compact forms.
 */
package example.tranzlogix_map;

import java.util.ArrayList;
import java.util.HashMap;

public class Util {
	
	public static String KEY="first",USER_NAME=null,PASSWORD,channel,
			officer,truck_id,trip_id,sales,consumer,dealer,distributor,invoice,latlong,driver_id,
			ignition,mobilenum,latitude,longitude,vehi,route_id,route_from,route_to,route_via;
	public static int LOGIN_STATUS=0;
	
	public static String truck_reg_no=null,driver_name=null;
	public static int INTENT_CLICK=0;
	public static ArrayList<String> DEALER_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> DEALER_NAME_LIST = new ArrayList<String>();
	public static ArrayList<String> TRIP_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> CHANNEL_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> CHANNEL_NAME_LIST = new ArrayList<String>();
	public static ArrayList<String> SL_NO_LIST = new ArrayList<String>();
	public static ArrayList<String> CYL_SL_NO_LIST = new ArrayList<String>();
	public static ArrayList<String> DAMAGE_REASION_LIST = new ArrayList<String>();
	public static ArrayList<String> DAMAGE_REASION_ID = new ArrayList<String>();
	public static ArrayList<String> DAMAGE_REASION = new ArrayList<String>();
	public static StringBuilder sb_cy_s_no = new StringBuilder();
	public static StringBuilder sb_damage_reason = new StringBuilder();
	public static StringBuilder sb_damage_id = new StringBuilder();
	
	public static String payment_KEY="first",payment_USER_NAME=null,payment_officer,payment_truck_id,payment_driver_id;
	public static int payment_LOGIN_STATUS=0;
	public static ArrayList<String> payment_TRIP_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> payment_CHANNEL_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> payment_CHANNEL_NAME_LIST = new ArrayList<String>();
	
public static String payment_truck_reg_no=null,payment_driver_name=null;
public static String payment_channel,payment_route_id,payment_route_from,payment_route_to,payment_route_via;
	protected static String payment_SELECTED_TRIP_ID;
	/**
	 * Statusalert fills this list with "Select" at index 0 followed by the vehicle numbers and
	 * uses it directly as its spinner adapter's data.
	 */
	public static ArrayList<String> VEHICLE_NO_LIST = new ArrayList<String>();
	public static String ACCOUNT_NO_LIST11;
	public static ArrayList<String> RESCHEDULE_VEHICLE_NO_LIST = new ArrayList<String>();
	/**
	 * Gets the device ids in the same order as the vehicle numbers in VEHICLE_NO_LIST, but without
	 * the "Select" entry.
	 */
	public static ArrayList<String> DEVICE_ID_LIST = new ArrayList<String>();
	protected static String SELECTED_TRIP_ID;
	protected static String SELECTED_MOBILE_NUM;
	public static int LOGIN_STATUS_SMS;
	public static ArrayList<String> DAMAGE_LIST = new ArrayList<String>();
	public static ArrayList<String> FILL_LIST = new ArrayList<String>();
	public static ArrayList<String> NEW_LIST = new ArrayList<String>();
	public static ArrayList<String> EMPTY_LIST = new ArrayList<String>();
	public static ArrayList<String> DISTRIBUTOR_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> DISTRIBUTOR_NAME_LIST = new ArrayList<String>();
	public static String bank_name=null,branch_name=null,payment_id=null;
	public static String bank_name_reg_no=null,branch_name_reg_no=null,payment_id_reg_no=null; 
	public static ArrayList<String> SALES_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> SALES_NAME_LIST = new ArrayList<String>();
	public static ArrayList<String> CONSUMER_CODE_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> CONSUMER_CODE_NAME_LIST = new ArrayList<String>();
	public static ArrayList<String> INVOICE = new ArrayList<String>();
	public static String key=null,Mobile_num_list=null,deviceid_list=null,ownername_list=null,vehicleview_list=null;
	/**
	 * Statusalert sends the first element as the uid when it asks for the vehicle list.
	 */
	public static ArrayList<String> ID = new ArrayList<String>();
	public static String Mobile_num_list_reschedule=null,from_list=null,to_list=null,vehicleview_list_reschedule=null;
	/**
	 * Statusalert sets vehiclepart and datealert to null before each alert request and then fills
	 * them from the first alert returned.
	 */
	public static String mob=null,mobemergency=null,vehiclepart=null,datealert=null,warrantyfrom=null,warrantyto=null,fcalert=null,insurancealert=null,permitalert=null,maxspeed=null,ow=null,tax=null,fc=null,insure=null,remobile=null,revehicle=null,refrom=null,reto=null,revid=null;
	 public static ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>()	;
	 public static ArrayList<String> latitudeall = new ArrayList<String>();
	 public static ArrayList<String> longitudeall = new ArrayList<String>();
	 public static ArrayList<String> vehiclenumall = new ArrayList<String>();
	 public static ArrayList<String> ignitionall = new ArrayList<String>();
	 public static ArrayList<String> idall = new ArrayList<String>();
	 
	 public static ArrayList<String> latitudeall2 = new ArrayList<String>();
	 public static ArrayList<String> longitudeall2 = new ArrayList<String>();
	 public static ArrayList<String> vehiclenumall2 = new ArrayList<String>();
	 public static ArrayList<String> ignitionall2 = new ArrayList<String>();
	 public static ArrayList<String> idall2 = new ArrayList<String>();
	 public static ArrayList<String> latitudeall_fake = new ArrayList<String>();
	 public static ArrayList<String> longitudeall_fake = new ArrayList<String>();
	 public static ArrayList<String> vehiclenumall_fake = new ArrayList<String>();
	 

		
/**
 * Removes every whitespace character, not only spaces, for example "TN 01 AB 1234" becomes
 * "TN01AB1234". A null argument throws NullPointerException.
 */
public static String removeSpace(String str){
		
		String res = str.replaceAll("\\s","");
		return res;
	}

/**
 * Keeps the text before the first hyphen, so "AB12-xyz" gives "AB12" and "-x" gives the empty
 * string. If there is no hyphen, indexOf returns -1 and substring throws
 * StringIndexOutOfBoundsException.
 */
public static String removeSpace1(String str){
	
	String res = str.substring(0, str.indexOf("-"));
	return res;
}
}
