/*
 * Public mutable fields for a transport request, all strings that start empty: ids for the user,
 * pid, nid and the start and end cities, plus sites, other sites, transport type, weight, phone,
 * time, and a contact's name and sex. Callers read and write the fields directly, with no checks.
 */
package com.torvivo.metalapp.entity;

public class YunshuNeed {

	public String uid="";
    public String pid="";
    public  String  nid="";
    public  String  scityid="";
    public  String  startsite="";
    public  String  ecityid="";
    public  String  endsite="";
    public  String  startothersite="";
    public	String  endothersite="";
    public	String  transporttype=""; 
    public 	String  weight=""; 
    public  String  phone="";
    public  String  transporttime="";
    public  String  lianxirenname="";
	public  String  lianxirensex="";
	
	
}
