/*
 * Turns stored analytics records of four kinds, Phone, Base, Event and Page, into upload payloads,
 * and turns single records into ContentValues. compositeAllData calls the four readXFromDb
 * methods. Each of them loads rows through SdkDbOperation, maps every model getter to a short JSON
 * key, and returns null when there are no rows. The rows are merged into one array. The static
 * xToString methods build the same kind of payload for a single record without reading the
 * database. Both paths wrap the result the same way: the record array is serialized to a string
 * and stored under "body" in one object inside an outer array.
 */
package com.zs.zssdk;

import android.content.ContentValues;
import android.content.Context;

import com.zs.zssdk.module.Base;
import com.zs.zssdk.module.Event;
import com.zs.zssdk.module.Page;
import com.zs.zssdk.module.Phone;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 
 * 数据提供者：从数据库中读取所有类型的数据，然后组合成字符串 
 */  
public class DataProvider {  
    /**
     * Used only to look up SdkDbOperation. It keeps its default null if the constructor received
     * null, and that null is passed on to getInstance unchanged.
     */
    private Context mContext;   
    
    public DataProvider(Context context) {  
        if(context != null)
        	mContext = context; 
    }  

    //组合所有类型的数据，并返回json字符串  
    public String compositeAllData() {  	
    	// Gathers every stored row of all four kinds into a single payload string, or returns null
    	// when every table is empty.
    	JSONArray jsArray = new JSONArray();  //最外层array
        JSONArray subjsArray = new JSONArray();  //子节点array
        JSONObject js = new JSONObject(); //二级节点，其存放subjsArray
        // A count stays 0 when its reader returns null, which each reader does for a null or empty
        // row list, so the matching copy loop below runs zero times.
        int phone_length = 0;
        int base_length = 0;
        int event_length = 0;
        int page_length = 0;
        
        try {  
        	// The reads run in this order and the copy loops follow the same order, so the merged
        	// array holds all phone rows first, then base, event and page.
        	JSONArray phone = readPhoneFromDb();  
        	if( phone != null )
        		phone_length = phone.length();
        	
        	JSONArray base = readBaseFromDb();  
        	if( base != null )
        		base_length = base.length();
        	
        	JSONArray event = readEventFromDb();  
        	if( event != null )
        		event_length = event.length();

        	JSONArray page = readPageFromDb();  
        	if( page != null )
        		page_length = page.length();
        	
            for (int i = 0; i < phone_length; i++) {  
            	subjsArray.put(phone.get(i));  
            }  
            for (int i = 0; i < base_length; i++) {  
            	subjsArray.put(base.get(i));  
            }
            for (int i = 0; i < event_length; i++) {  
            	subjsArray.put(event.get(i));  
            }
            for (int i = 0; i < page_length; i++) {  
            	subjsArray.put(page.get(i));  
            }
            
            // When nothing is stored the method returns null rather than an empty envelope. The
            // two-argument httpPost_level_all in NetHttp returns at once on null, so no request is
            // made.
            if(subjsArray.length()==0)
            	return null;
            else{
            	// The merged array is stored as a string value, not as a nested array, so the
            	// output has the form [{"body":"[{...},{...}]"}] with the inner quotes escaped.
            	// For example, two phone rows and one event row give subjsArray a length of 3, and
            	// the single body string holds those three objects.
            	String body = subjsArray.toString();
            	js.put("body", body); 	
            }
            
            jsArray.put(js);  
            
        } catch (JSONException e) {  
            // The exception is only printed. The method then returns whatever jsArray holds, which
            // is "[]" if the exception came before the envelope was added.
            e.printStackTrace();  
        }
        
        return jsArray.toString();  
    }  

    
    /* 
     * 读取所有的基础数据，以json数组的形式返回 
     */  
    public JSONArray readBaseFromDb() {  
        // Returns null, not an empty array, when SdkDbOperation gives null or no rows.
        // compositeAllData relies on that null to skip this kind.
        List<Base> items = SdkDbOperation.getInstance(mContext).readBase();  
        JSONArray jsarray = null;
        
        if (items != null && items.size() > 0) {  
            jsarray = new JSONArray();  
            for (int i = 0; i < items.size(); i++) {  
                JSONObject jsonObj = new JSONObject();  
                // The catch sits inside the loop and the object is added to jsarray last, so a
                // JSONException from any put drops only this row while the remaining rows are
                // still converted.
                try {  
                	// These are the same keys getBaseData writes, so a stored row and its uploaded
                	// object use identical field names.
                	jsonObj.put("ver", items.get(i).getVer());
            		jsonObj.put("ak", items.get(i).getAppkey());
            		jsonObj.put("nwt", items.get(i).getNetworktype());
            		jsonObj.put("ls", items.get(i).getLogsource());
            		jsonObj.put("di", items.get(i).getDeviceid());
            		jsonObj.put("nt", items.get(i).getNetworktime());
            		jsonObj.put("lat", items.get(i).getLat());
            		jsonObj.put("lng", items.get(i).getLng());
            		jsonObj.put("ip", items.get(i).getIp());
            		jsonObj.put("ut", items.get(i).getUsetime());
            		jsonObj.put("ui", items.get(i).getUserid());
            		jsonObj.put("lt", items.get(i).getLocaltime());            		
            		jsonObj.put("pte", items.get(i).getProtocoltype());
            		jsonObj.put("ar", items.get(i).getAddress());
            		
                    jsarray.put(jsonObj);  
                } catch (JSONException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        
        return  jsarray;
    }  
    
    /* 
     * 读取所有的event数据，以json数组的形式返回 
     */  
    public JSONArray readEventFromDb() {
    	// Works like readBaseFromDb: null for no rows, one object per Event, and a row that fails
    	// is skipped.
    	List<Event> items  = SdkDbOperation.getInstance(mContext).readEvent();
        JSONArray jsarray = null;  
        
        if (items != null && items.size() > 0) {  
            jsarray = new JSONArray();  
            for (int i = 0; i < items.size(); i++) {  
                JSONObject jsonObj = new JSONObject();  
                try {   
            		jsonObj.put("ver", items.get(i).getVer());
            		jsonObj.put("ak", items.get(i).getAppkey());
            		jsonObj.put("nt", items.get(i).getNetworktime());
            		jsonObj.put("ls", items.get(i).getLogsource());
            		jsonObj.put("di", items.get(i).getDeviceid());
            		jsonObj.put("ui", items.get(i).getUserid());
            		jsonObj.put("lt", items.get(i).getLocaltime());
            		jsonObj.put("ct", items.get(i).getCounttag());
            		
            		// The literal "none" is uploaded as a plain string. Any other value is treated
            		// as JSON text and uploaded as a nested object under "cv", not as a string.
            		if(items.get(i).getCountvalue().equals("none")) {
						jsonObj.put("cv", items.get(i).getCountvalue());
					}
					else {
						String countvalue = items.get(i).getCountvalue();
		            	if(countvalue != null) {
		            		// Utils.convert is applied only when Utils.checkStringContainJson
		            		// accepts the string. The result must then parse as a JSON object. If
		            		// parsing fails, a JSONException is thrown and the whole event row is
		            		// dropped, not just its "cv" field.
		            		if(Utils.checkStringContainJson(countvalue))
		        				countvalue=Utils.convert(countvalue);
		    				JSONObject t_jsonObj = new JSONObject(countvalue);
		                    jsonObj.put("cv", t_jsonObj);
		                }
					}

            		jsonObj.put("pte", items.get(i).getProtocoltype());         		
                    jsarray.put(jsonObj);  
                } catch (JSONException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        
        return  jsarray;
       
    }  
    
    /* 
     * 读取所有的page数据，以json数组的形式返回 
     */  
    public JSONArray readPageFromDb() {  
        // Same shape as readBaseFromDb: null for no rows, one object per Page with the keys
        // getPageData uses, and failed rows are skipped.
        List<Page> items = SdkDbOperation.getInstance(mContext).readPage();  
        JSONArray jsarray = null;  
        
        if ( items != null && items.size() > 0 ) {  
            jsarray = new JSONArray();  
            for (int i = 0; i < items.size(); i++) {  
                JSONObject jsonObj = new JSONObject();  
                try {  
                	jsonObj.put("ver", items.get(i).getVer());
                	jsonObj.put("ak", items.get(i).getAppkey());
                	jsonObj.put("ui", items.get(i).getUserid());
                	jsonObj.put("ls", items.get(i).getLogsource());
                	jsonObj.put("di", items.get(i).getDeviceid());
                	jsonObj.put("pn", items.get(i).getPagename());
                	jsonObj.put("ps", items.get(i).getPagestatic());
        	        jsonObj.put("pt", items.get(i).getPagetime());
        	        jsonObj.put("rf", items.get(i).getReference());
                	jsonObj.put("nt", items.get(i).getNetworktime());
                	jsonObj.put("lt", items.get(i).getLocaltime());
                	jsonObj.put("pte", items.get(i).getProtocoltype()); 
        			
                    jsarray.put(jsonObj);  
                } catch (JSONException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        
        return  jsarray;
       
    }
    
    
    /* 
     * 读取所有的phone数据，以json数组的形式返回 
     */  
    public JSONArray readPhoneFromDb() {  
    	// Builds the widest record, with every key getPhoneData sets. As in the other readers, it
    	// returns null for no rows and skips any row whose conversion throws.
    	List<Phone> items  = SdkDbOperation.getInstance(mContext).readPhone();  
        JSONArray jsarray = null;   
        
        if ( items != null && items.size() > 0 ) {  
            jsarray = new JSONArray();  
            for (int i = 0; i < items.size(); i++) {  
                JSONObject jsonObj = new JSONObject();  
                try {   
                	jsonObj.put("ver", items.get(i).getVer());
                    jsonObj.put("ai", items.get(i).getAndroidid());	 
        			jsonObj.put("bd", items.get(i).getBrand()); 
        			jsonObj.put("cpu", items.get(i).getCpu()); 
        			jsonObj.put("md", items.get(i).getModel()); 
        			jsonObj.put("mf", items.get(i).getManufacturer()); 
        			jsonObj.put("dp", items.get(i).getDisplay());  
        			jsonObj.put("gv", items.get(i).getRadioversion()); 
        			jsonObj.put("pd", items.get(i).getProduct());  
        			jsonObj.put("res", items.get(i).getResolution());  
        			jsonObj.put("im", items.get(i).getImei());	
        			jsonObj.put("nb", items.get(i).getNumber());
        			jsonObj.put("mc", items.get(i).getMac());
        			jsonObj.put("ni", items.get(i).getNetworkid()); 
        			jsonObj.put("ssn", items.get(i).getSimserialnumber()); 
        			jsonObj.put("nwt", items.get(i).getNetworktype());
        			jsonObj.put("lat", items.get(i).getLat());
        			jsonObj.put("lng", items.get(i).getLng());
        			jsonObj.put("ip", items.get(i).getIp());
        			jsonObj.put("ak", items.get(i).getAppkey());
        			jsonObj.put("av", items.get(i).getAppversion());
        			jsonObj.put("avc", items.get(i).getAppversioncode());
        			jsonObj.put("cl", items.get(i).getChannel());
        			jsonObj.put("ui", items.get(i).getUserid());
        			jsonObj.put("lt", items.get(i).getLocaltime());
        			jsonObj.put("nt", items.get(i).getNetworktime());
        			jsonObj.put("ls", items.get(i).getLogsource());
        			jsonObj.put("di", items.get(i).getDeviceid());
        			jsonObj.put("dis", items.get(i).getDeviceidsrc());
        			jsonObj.put("dio", items.get(i).getDeviceidold());
        			jsonObj.put("dios", items.get(i).getDeviceidoldsrc());
        			jsonObj.put("pte", items.get(i).getProtocoltype());
        			jsonObj.put("ct", items.get(i).getCalltype());
        			jsonObj.put("sv", items.get(i).getSystemversion());
        			jsonObj.put("ar", items.get(i).getAddress());
        			jsonObj.put("tz", items.get(i).getTimeZone());
        			jsonObj.put("os", items.get(i).getOs());
        			jsonObj.put("cty", items.get(i).getCountry());
        			jsonObj.put("lgg", items.get(i).getLanguage());
        			jsonObj.put("pn", items.get(i).getPackage());
        			jsonObj.put("sdkt", items.get(i).getSdkType());
        			jsonObj.put("sdkv", items.get(i).getSdkVersion());
        			
                    jsarray.put(jsonObj);  
                } catch (JSONException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        
        return  jsarray;
    }
    
    /* Sqlite---------------------------------*/
    public ContentValues getPhoneData(Phone phone) {      
    	// Maps a Phone to ContentValues under the same keys readPhoneFromDb and phoneToString use
    	// for JSON. The order of the puts differs from theirs, which has no effect because
    	// ContentValues is keyed by name.
    	ContentValues values = new ContentValues();  
    	values.put("ver", phone.getVer());
    	values.put("ai", phone.getAndroidid());
    	values.put("bd", phone.getBrand());    	
    	values.put("cpu", phone.getCpu());
    	values.put("md", phone.getModel());    	
    	values.put("mf", phone.getManufacturer());
    	values.put("dp", phone.getDisplay());    	
    	values.put("gv", phone.getRadioversion());
    	values.put("pd", phone.getProduct());    	
    	values.put("res", phone.getResolution());
    	values.put("sv", phone.getSystemversion());    	
    	values.put("im", phone.getImei());
    	values.put("nb", phone.getNumber());    	
    	values.put("mc", phone.getMac());
    	values.put("ni", phone.getNetworkid());    	
    	values.put("ssn", phone.getSimserialnumber());
    	values.put("nwt", phone.getNetworktype());    	
    	values.put("lat", phone.getLat());
    	values.put("lng", phone.getLng());    	
        values.put("ar", phone.getAddress());
    	values.put("ip", phone.getIp());
    	values.put("ak", phone.getAppkey());    	
    	values.put("av", phone.getAppversion());
    	values.put("avc", phone.getAppversioncode());    	
    	values.put("cl", phone.getChannel());
    	values.put("ui", phone.getUserid());    	
    	values.put("lt", phone.getLocaltime());
    	values.put("nt", phone.getNetworktime());    	
    	values.put("ls", phone.getLogsource());
    	values.put("di", phone.getDeviceid());    	
    	values.put("dis", phone.getDeviceidsrc());
    	values.put("dio", phone.getDeviceidold());    	
    	values.put("dios", phone.getDeviceidoldsrc());
    	values.put("pte", phone.getProtocoltype());    	
        values.put("ct", phone.getCalltype());
    	values.put("tz", phone.getTimeZone());   
    	values.put("os", phone.getOs());
    	values.put("cty", phone.getCountry());  
    	values.put("lgg", phone.getLanguage());
    	values.put("pn", phone.getPackage());  
    	values.put("sdkt", phone.getSdkType());
    	values.put("sdkv", phone.getSdkVersion());  
    	
        return values;  
    } 
   
    public ContentValues getBaseData(Base base) {      
    	// Base mapping with the same key set as readBaseFromDb, so values written here come back
    	// under the same names in the payload.
    	ContentValues values = new ContentValues();  
        
    	values.put("ver", base.getVer());
    	values.put("ak", base.getAppkey());
    	values.put("nwt", base.getNetworktype());    	
    	values.put("ls", base.getLogsource());
    	values.put("di", base.getDeviceid());    	
    	values.put("nt", base.getNetworktime());
    	values.put("lat", base.getLat());    	
    	values.put("lng", base.getLng());
    	values.put("ip", base.getIp());    	
    	values.put("ut", base.getUsetime());
    	values.put("ui", base.getUserid());    	
    	values.put("lt", base.getLocaltime());
    	values.put("pte", base.getProtocoltype());    	
    	values.put("ar", base.getAddress());
    	
        return values;  
    }
    
    public ContentValues getEventData(Event event) {      
    	// Here "cv" is stored as the raw string. readEventFromDb and eventToString parse it back
    	// later. An event whose value is neither "none" nor text that becomes a JSON object after
    	// the optional Utils.convert is dropped at upload time.
    	ContentValues values = new ContentValues();  
    	
    	values.put("ver", event.getVer());
    	values.put("ak", event.getAppkey());
    	values.put("ls", event.getLogsource());    	
    	values.put("di", event.getDeviceid());
    	values.put("nt", event.getNetworktime());    	
    	values.put("ct", event.getCounttag());
    	values.put("cv", event.getCountvalue());    	
    	values.put("ui", event.getUserid());    	
    	values.put("lt", event.getLocaltime());
    	values.put("pte", event.getProtocoltype());   
    	
        return values;  
    }
    
    public ContentValues getPageData(Page page) {     
    	// Page mapping with the same key set as readPageFromDb and pageToString.
    	ContentValues values = new ContentValues();  
    	values.put("ver", page.getVer());
    	values.put("ui", page.getUserid());
    	values.put("ak", page.getAppkey());
    	values.put("ls", page.getLogsource());    	
    	values.put("di", page.getDeviceid());
    	values.put("nt", page.getNetworktime());    	
    	values.put("pn", page.getPagename());
    	values.put("ps", page.getPagestatic());    	
    	values.put("pt", page.getPagetime());
    	values.put("rf", page.getReference());
    	values.put("lt", page.getLocaltime());
    	values.put("pte", page.getProtocoltype());   
    	
    	return values; 
    }
    
    /****************把数据库中的数据转化为json发送格式********************/
	//把base数据从数据库转化为发送的jsonstr
    public static String baseToString(Base m_base){
    	// Builds the payload for one Base without touching the database, using the same keys as
    	// readBaseFromDb. The result has the form [{"body":"[{...}]"}], with one object in the
    	// body. A null argument returns null.
    	if(m_base == null)
    		return null;
        JSONArray jsArray = new JSONArray(); //存放单个json对象的array
        JSONArray jsArray1 = new JSONArray();  //最外层array
        JSONObject js = new JSONObject(); //二级节点，其存放jsArray的字符串
        JSONObject jsonObj = new JSONObject(); //单个json对象 
        try {  
                              	
        	jsonObj.put("ver", m_base.getVer());
    		jsonObj.put("ak", m_base.getAppkey());
    		jsonObj.put("nwt", m_base.getNetworktype());
    		jsonObj.put("ls", m_base.getLogsource());
    		jsonObj.put("di", m_base.getDeviceid());
    		jsonObj.put("nt", m_base.getNetworktime());
    		jsonObj.put("lat", m_base.getLat());
    		jsonObj.put("lng", m_base.getLng());
    		jsonObj.put("ip", m_base.getIp());
    		jsonObj.put("ut", m_base.getUsetime());
    		jsonObj.put("ui", m_base.getUserid());
    		jsonObj.put("lt", m_base.getLocaltime());            		
    		jsonObj.put("pte", m_base.getProtocoltype());
    		jsonObj.put("ar", m_base.getAddress());
    		
            jsArray.put(jsonObj);  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        
        String s = null;
        // jsArray is empty only when a put above threw. A record that failed to convert therefore
        // yields null rather than an envelope with an empty body.
        if(jsArray.length()==0)
        	s = null;
        else{
        	String body = jsArray.toString();
        	try{
        	js.put("body", body);
        	jsArray1.put(js);
        	s = jsArray1.toString();
        	}catch (JSONException e){
        		e.printStackTrace();
        	}

        }
        
        return s;
        
    }
    //把phoneinfo数据从数据库转化为发送的jsonstr
    public static String phoneToString(Phone m_phone){
    	// Single-record version of readPhoneFromDb, wrapped in the same one-object envelope. A
    	// null argument or a failed conversion returns null.
    	if(m_phone == null)
    		return null;
        JSONArray jsArray = new JSONArray();  //存放单个json对象的array
        JSONArray jsArray1 = new JSONArray();  //最外层array
        JSONObject js = new JSONObject(); //二级节点，其存放jsArray的字符串
        JSONObject jsonObj = new JSONObject(); //单个json对象        
        try {  												
        	jsonObj.put("ver", m_phone.getVer());
            jsonObj.put("ai", m_phone.getAndroidid());
            jsonObj.put("bd", m_phone.getBrand()); 
			jsonObj.put("cpu", m_phone.getCpu()); 
			jsonObj.put("md", m_phone.getModel()); 
			jsonObj.put("mf", m_phone.getManufacturer()); 
			jsonObj.put("dp", m_phone.getDisplay());  
			jsonObj.put("gv", m_phone.getRadioversion()); 
			jsonObj.put("pd", m_phone.getProduct());  
			jsonObj.put("res", m_phone.getResolution());  
			jsonObj.put("im", m_phone.getImei());	
			jsonObj.put("nb", m_phone.getNumber());
			jsonObj.put("mc", m_phone.getMac());
			jsonObj.put("ni", m_phone.getNetworkid()); 
			jsonObj.put("ssn", m_phone.getSimserialnumber()); 
			jsonObj.put("nwt", m_phone.getNetworktype());
			jsonObj.put("lat", m_phone.getLat());
			jsonObj.put("lng", m_phone.getLng());
			jsonObj.put("ip", m_phone.getIp());
			jsonObj.put("ak", m_phone.getAppkey());
			jsonObj.put("av", m_phone.getAppversion());
			jsonObj.put("avc", m_phone.getAppversioncode());
			jsonObj.put("cl", m_phone.getChannel());
			jsonObj.put("ui", m_phone.getUserid());
			jsonObj.put("lt", m_phone.getLocaltime());
			jsonObj.put("nt", m_phone.getNetworktime());
			jsonObj.put("ls", m_phone.getLogsource());
			jsonObj.put("di", m_phone.getDeviceid());
			jsonObj.put("dis", m_phone.getDeviceidsrc());
			jsonObj.put("dio", m_phone.getDeviceidold());
			jsonObj.put("dios", m_phone.getDeviceidoldsrc());
			jsonObj.put("pte", m_phone.getProtocoltype());
			jsonObj.put("ct", m_phone.getCalltype());
			jsonObj.put("sv", m_phone.getSystemversion());
			jsonObj.put("ar", m_phone.getAddress());
			jsonObj.put("tz", m_phone.getTimeZone());
			jsonObj.put("os", m_phone.getOs());
			jsonObj.put("cty", m_phone.getCountry());
			jsonObj.put("lgg", m_phone.getLanguage());
			jsonObj.put("pn", m_phone.getPackage());
			jsonObj.put("sdkt", m_phone.getSdkType());
			jsonObj.put("sdkv", m_phone.getSdkVersion());  	

            jsArray.put(jsonObj);  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        
        String s = null;
        if(jsArray.length()==0)
        	s = null;
        else{
        	String body = jsArray.toString();
        	try{
        	js.put("body", body);
        	jsArray1.put(js);
        	s = jsArray1.toString();
        	}catch (JSONException e){
        		e.printStackTrace();
        	}

        }
        return s;
    }
    

    
   //把event数据从数据库转化为发送的jsonstr
    public static String eventToString(Event m_event){
    	// Single-record version of readEventFromDb. The "cv" handling is the same: "none" stays a
    	// string, and anything else must parse into a JSON object.
    	if(m_event == null)
    		return null;
        JSONArray jsArray = new JSONArray();  //存放单个json对象的array
        JSONArray jsArray1 = new JSONArray();  //最外层array
        JSONObject js = new JSONObject(); //二级节点，其存放jsArray的字符串
        JSONObject jsonObj = new JSONObject(); //单个json对象        
        try {  
        	jsonObj.put("ver", m_event.getVer());
    		jsonObj.put("ak", m_event.getAppkey());
    		jsonObj.put("nt", m_event.getNetworktime());
    		jsonObj.put("ls", m_event.getLogsource());
    		jsonObj.put("di", m_event.getDeviceid());
    		jsonObj.put("ui", m_event.getUserid());
    		jsonObj.put("lt", m_event.getLocaltime());
    		jsonObj.put("ct", m_event.getCounttag());
    		
    		if(m_event.getCountvalue().equals("none")) {
				jsonObj.put("cv", m_event.getCountvalue());
			}
			else {
				String countvalue = m_event.getCountvalue();
            	if(countvalue != null) {
            		if(Utils.checkStringContainJson(countvalue))
        				countvalue=Utils.convert(countvalue);
    				JSONObject t_jsonObj = new JSONObject(countvalue);
                    jsonObj.put("cv", t_jsonObj);
                }
			}
    		
    		jsonObj.put("pte", m_event.getProtocoltype());               	        	     
            jsArray.put(jsonObj);  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        
        String s = null;
        // For an event this is the case when "cv" cannot be parsed. Such an event gives null, and
        // httpPost_level_all returns on null without sending.
        if(jsArray.length()==0)
        	s = null;
        else{
        	String body = jsArray.toString();
        	try{
        	js.put("body", body);
        	jsArray1.put(js);
        	s = jsArray1.toString();
        	}catch (JSONException e){
        		e.printStackTrace();
        	}

        }
        return s;
    }
    
    
    //把page数据从数据库转化为发送的jsonstr
    public static String pageToString(Page m_page){
    	// Single-record version of readPageFromDb, wrapped in the same envelope. A null argument
    	// or a failed conversion returns null.
    	if(m_page == null)
    		return null;
        JSONArray jsArray = new JSONArray();  //存放单个json对象的array
        JSONArray jsArray1 = new JSONArray();  //最外层array
        JSONObject js = new JSONObject(); //二级节点，其存放jsArray的字符串
        JSONObject jsonObj = new JSONObject(); //单个json对象        
        try {  
        	jsonObj.put("ver", m_page.getVer());
        	jsonObj.put("ak", m_page.getAppkey());
        	jsonObj.put("ui", m_page.getUserid());
        	jsonObj.put("ls", m_page.getLogsource());
        	jsonObj.put("di", m_page.getDeviceid());
        	jsonObj.put("pn", m_page.getPagename());
        	jsonObj.put("ps", m_page.getPagestatic());
	        jsonObj.put("pt", m_page.getPagetime());
	        jsonObj.put("rf", m_page.getReference());
        	jsonObj.put("nt", m_page.getNetworktime());
        	jsonObj.put("lt", m_page.getLocaltime());
        	jsonObj.put("pte", m_page.getProtocoltype()); 
                                               	        	     
            jsArray.put(jsonObj);  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        
        String s = null;
        if(jsArray.length()==0)
        	s = null;
        else{
        	String body = jsArray.toString();
        	try{
        	js.put("body", body);
        	jsArray1.put(js);
        	s = jsArray1.toString();
        	}catch (JSONException e){
        		e.printStackTrace();
        	}

        }
        return s;
    }
}
