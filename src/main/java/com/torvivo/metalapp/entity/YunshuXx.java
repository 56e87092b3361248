/*
 * Public string fields for one transport record, each starting empty. Beside the fifteen names in
 * the list below, the class also holds uid, uidcode, kind, and the start and end city names and
 * ids.
 */
package com.torvivo.metalapp.entity;

public class YunshuXx {
	//  id、status、date、idnum、productname、startsite、startothersite、endsite、endothersite、weight、company、clientname、phone、transporttime、transporttype
	public  String  status="";
	public  String  id="";
	public  String  uid="";
	public  String  uidcode="";
	public  String  kind="";
	public  String  productname="";
	public  String  date="";
	public  String  weight="";
	public  String  scity="";
	public  String  scityid="";
	public  String  startsite="";
	public  String  startothersite="";
	public  String  ecity="";
	public  String  ecityid="";
	public  String  endsite="";
	public  String  endothersite="";
	public  String  idnum="";
	public  String  phone="";
	public  String  company="";
	public  String  clientname="";
	public  String  transporttime="";
	public  String  transporttype="";
}
