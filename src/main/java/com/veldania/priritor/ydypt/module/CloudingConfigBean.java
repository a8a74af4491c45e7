/*
 * Loads a template's tab layout, ball styles and display settings from two XML files in the
 * template directory and serves them through one shared static instance. getInstance rebuilds that
 * instance when a non-empty template name differs from the last one seen. Construction runs
 * loadTemplate, which resets the tab lists and ball map, parses clouding-config.xml into them and
 * then reads priritor_config.xml into a PriritorConfig. Both parsers turn each element's first
 * attribute into a String setter name through toSetterName and call it by reflection, so the XML
 * names must match the bean setters. When templates are disabled nothing is loaded, and
 * getPriritorConfig falls back to defaults from resources.
 */
package com.veldania.priritor.ydypt.module;

import android.content.Context;
import android.util.Xml;

import com.priritor.platform.Utils.DeviceUtils;
import com.priritor.platform.activity.MainTempActivity;
import com.priritor.platform.module.PriritorConfig;
import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;

import template.TemplateFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 云端模板配置类
 */
public class CloudingConfigBean {

	/**
	 * Shared instance returned by getInstance; replaced whenever a different non-empty template
	 * name arrives.
	 */
	private static CloudingConfigBean instance;
	/**
	 * Name from the latest getInstance call, compared with the next name to decide whether to
	 * reload. It is overwritten even by an empty name, so a later call with the earlier name
	 * rebuilds the instance.
	 */
	public static String currentTemplateName = "";
	private ArrayList<CloudingTab> titleTabs;
	private ArrayList<CloudingTab> tabBarTabs;
	/**
	 * Keyed by the first attribute of each item in the YdyptDataBallConfig array.
	 */
	private HashMap<String, BallStyle> ballStyles; 
	/**
	 * Null until loadConfigXml opens priritor_config.xml; kept across reloads when that file
	 * cannot be opened.
	 */
	PriritorConfig priritorConfig=null;
	/**
	 * Loads both XML files synchronously; getInstance is its only caller.
	 */
	private CloudingConfigBean(Context context, String newTemplateName)
	{
		loadTemplate(context, newTemplateName);
	}
	/**
	 * Leaves the tab lists, the ball map and the config null until loadTemplate is called.
	 */
	public CloudingConfigBean()
	{
	}
	/**
	 * Uses the current zip version held by MainTempActivity as the template name.
	 */
	public static CloudingConfigBean getInstance(Context context)
	{
		String templateName = MainTempActivity.CURRENT_ZIP_VERSION;
		return getInstance(context, templateName);
	}
	public static CloudingConfigBean getInstance(Context context, String newTemplateName)
	{
		// Example: with currentTemplateName "a", a call with "b" rebuilds, a call with "a" or ""
		// reuses the instance, and a call while instance is null always builds one.
		if(( !StringUtils.isEmpty((Object) newTemplateName) && !newTemplateName.equals(currentTemplateName) ) 
				|| instance == null)
		{
			instance = new CloudingConfigBean(context, newTemplateName);
		}
		currentTemplateName = newTemplateName;
		return instance;
	}
	
	/**
	 * Filled by reflection from the string elements under an item. Each element's first attribute,
	 * passed through toSetterName, picks one of the String setters here, so renaming a setter
	 * drops that field from the config and only prints the error.
	 */
	public class CloudingTab implements DontObfuscateInterface {
		
		private String tabName;//名称
		private String tabType;	//类型
		private String tabImage;//按钮样式
		private String tabUUID;//栏目id
		private String tabUrl;//url
	
		private String  interest_keyword;//搜索关键字
		private String interest_srpId;
		private String interest_type;
		private String widget_md5;
		private String invoke_type;
		/**
		 * @return widget_md5
		 */
		public String getWidget_md5() {
			return widget_md5;
		}
		/**
		 * @param widget_md5 要设置的 widget_md5
		 */
		public void setWidget_md5(String widget_md5) {
			this.widget_md5 = widget_md5;
		}
		/**
		 * @return invoke_type
		 */
		public String getInvoke_type() {
			return invoke_type;
		}
		/**
		 * @param invoke_type 要设置的 invoke_type
		 */
		public void setInvoke_type(String invoke_type) {
			this.invoke_type = invoke_type;
		}
		/**
		 * @return tabName
		 */
		public String getTabName() {
			return tabName;
		}
		/**
		 * @param tabName 要设置的 tabName
		 */
		public void setTabName(String tabName) {
			this.tabName = tabName;
		}
		/**
		 * @return tabType
		 */
		public String getTabType() {
			return tabType;
		}
		/**
		 * @param tabType 要设置的 tabType
		 */
		public void setTabType(String tabType) {
			this.tabType = tabType;
		}
		/**
		 * @return tabImage
		 */
		public String getTabImage() {
			return tabImage;
		}
		/**
		 * @param tabImage 要设置的 tabImage
		 */
		public void setTabImage(String tabImage) {
			this.tabImage = tabImage;
		}
		/**
		 * @return tabUUID
		 */
		public String getTabUUID() {
			return tabUUID;
		}
		/**
		 * @param tabUUID 要设置的 tabUUID
		 */
		public void setTabUUID(String tabUUID) {
			this.tabUUID = tabUUID;
		}
		/**
		 * @return tabUrl
		 */
		public String getTabUrl() {
			return tabUrl;
		}
		/**
		 * @param tabUrl 要设置的 tabUrl
		 */
		public void setTabUrl(String tabUrl) {
			this.tabUrl = tabUrl;
		}
		public String getInterest_keyword() {
			return interest_keyword;
		}
		public void setInterest_keyword(String interest_keyword) {
			this.interest_keyword = interest_keyword;
		}
		public String getInterest_srpId() {
			return interest_srpId;
		}
		public void setInterest_srpId(String interest_srpId) {
			this.interest_srpId = interest_srpId;
		}
		public String getInterest_type() {
			return interest_type;
		}
		public void setInterest_type(String interest_type) {
			this.interest_type = interest_type;
		}

		
		
	}
	
	
	/**
	 * Style for one entry of the YdyptDataBallConfig array, filled by the same reflective mapping
	 * as CloudingTab; every value stays a raw string.
	 */
	public class BallStyle implements DontObfuscateInterface{
		private String backImage;//图片地址
		private String backColor;//背景颜色
		private String clickBeforeColor;//点击前文字颜色
		private String clickAfterColor;//点击后文字颜色
		private String titleStyle;//标题样式
		private String isHome;//是否首页显示
		/**
		 * @return isHome
		 */
		public String getIsHome() {
			return isHome;
		}
		/**
		 * @param isHome 要设置的 isHome
		 */
		public void setIsHome(String isHome) {
			this.isHome = isHome;
		}
		/**
		 * @return titleStyle
		 */
		public String getTitleStyle() {
			return titleStyle;
		}
		/**
		 * @param titleStyle 要设置的 titleStyle
		 */
		public void setTitleStyle(String titleStyle) {
			this.titleStyle = titleStyle;
		}
		private String showStyle;//展示样式
	
		/**
		 * @return clickAfterColor
		 */
		public String getClickAfterColor() {
			return clickAfterColor;
		}
		/**
		 * @param clickAfterColor 要设置的 clickAfterColor
		 */
		public void setClickAfterColor(String clickAfterColor) {
			this.clickAfterColor = clickAfterColor;
		}
		/**
		 * @return clickBeforeColor
		 */
		public String getClickBeforeColor() {
			return clickBeforeColor;
		}
		/**
		 * @param clickBeforeColor 要设置的 clickBeforeColor
		 */
		public void setClickBeforeColor(String clickBeforeColor) {
			this.clickBeforeColor = clickBeforeColor;
		}
		/**
		 * @return backColor
		 */
		public String getBackColor() {
			return backColor;
		}
		/**
		 * @param backColor 要设置的 backColor
		 */
		public void setBackColor(String backColor) {
			this.backColor = backColor;
		}
		/**
		 * @return backImage
		 */
		public String getBackImage() {
			return backImage;
		}
		/**
		 * @param backImage 要设置的 backImage
		 */
		public void setBackImage(String backImage) {
			this.backImage = backImage;
		}
		/**
		 * @return showStyle
		 */
		public String getShowStyle() {
			return showStyle;
		}
		/**
		 * @param showStyle 要设置的 showStyle
		 */
		public void setShowStyle(String showStyle) {
			this.showStyle = showStyle;
		}
		
	}
	
	/**
	 * Null if templates were disabled when the instance was built.
	 */
	public ArrayList<CloudingTab> getTitleTabs() {
		return titleTabs;
	}
	public ArrayList<CloudingTab> getTabBarTabs() {
		return tabBarTabs;
	}
	public HashMap<String, BallStyle> getBallStyles() {
		return ballStyles;
	}
	
	/**
	 * Searches tab bar tabs before title tabs and returns the first whose type matches
	 * case-insensitively, or null. Copying into a new list leaves the stored lists untouched.
	 * Since later tab-bar interactWeb tabs are renamed, "interactWeb" matches only a first tab-bar
	 * entry or a title tab.
	 */
	public CloudingTab findTabByType(String type)
	{
		ArrayList<CloudingTab> arrTab = new ArrayList<CloudingTab>();
		arrTab.addAll(tabBarTabs);
		arrTab.addAll(titleTabs);
		for(CloudingTab it : arrTab)
		{
			if(type.equalsIgnoreCase(it.getTabType()))
			{
				return it;
			}
		}
		return null;
	}
	
	public void loadTemplate(Context context, String newTemplateName)
	{
		// Returns before the collections are created, so with templates disabled they stay null,
		// or keep their earlier values when an existing instance reloads.
		if(!DeviceUtils.isTemplateEnabled())return;
		if(context == null)
		{
			// Falls back to the application context when none is given.
			context = MainApplication.getInstance().getApplicationContext();
		}
		// New collections on every call, so a reload replaces earlier tabs instead of adding to
		// them.
		titleTabs = new ArrayList<CloudingTab>();
		tabBarTabs = new ArrayList<CloudingTab>();
		ballStyles = new HashMap<String, BallStyle>();

		// The tab lists and ball styles come from clouding-config.xml. PriritorConfig comes
		// separately from priritor_config.xml.
		parseCloudingConfig(context, titleTabs, tabBarTabs, ballStyles,newTemplateName);
		  loadConfigXml(context);
	}
	
	
	public PriritorConfig getPriritorConfig(){
		// With templates disabled a new default is built on every call. Otherwise the loaded
		// config is returned, which is null if priritor_config.xml was never opened.
		if(!DeviceUtils.isTemplateEnabled()){
            return createDefaultConfig();
		}
		return priritorConfig;
	}
	
	/**
	 * Builds a config from app string resources, with the short name and both mine-head
	 * backgrounds fixed in code; it reads no template file.
	 */
	public PriritorConfig createDefaultConfig(){
		 Context context=MainApplication.getInstance().getApplicationContext();
		 PriritorConfig _config=new PriritorConfig();
		 _config.setApp_name_short("示例应用");
		 _config.setHome_bottom_bg_status(context.getResources().getString(R.string.home_bottom_bg_status));
		 _config.setHome_head_bg_status(context.getResources().getString(R.string.home_head_bg_status));
		 _config.setMine_head_login_background("#f16666");
		 _config.setMine_head_top_bg_login_status(context.getResources().getString(R.string.mine_head_top_bg_login_status));
		 _config.setMine_head_top_bg_unlogin_status(context.getResources().getString(R.string.mine_head_top_bg_unlogin_status));
		 _config.setMine_head_unLogin_background("#f16666");
		 _config.setPriritor_interface_env(context.getResources().getString(R.string.priritor_interface_env));
		 _config.setYdyptBottomHide(context.getResources().getString(R.string.YdyptBottomHide));
		 _config.setYdyptBottomShowStyle(context.getResources().getString(R.string.YdyptBottomShowStyle));
		 _config.setYdyptCenterConfig(context.getResources().getString(R.string.YdyptCenterConfig));
		 _config.setYdyptHeadHide(context.getResources().getString(R.string.YdyptHeadHide));
		 _config.setYdyptHomepageHeadType(context.getResources().getString(R.string.YdyptHomepageHeadType));
		 _config.setYdyptRecommendedInfo(context.getResources().getString(R.string.YdyptRecommendedInfo));
		 _config.setYdyptTitleOrTabbarBackColor(context.getResources().getString(R.string.YdyptTitleOrTabbarBackColor));
		 _config.setYdyptTitleColor(context.getResources().getString(R.string.ydyptTitleColor));
		 _config.setYdyptTabbarTitleColor(context.getResources().getString(R.string.ydyptTabbarTitleColor));
		 _config.setYdyptTabbarTitleSelectColor(context.getResources().getString(R.string.ydyptTabbarTitleSelectColor));
		 _config.setYdyptMailUrl(context.getResources().getString(R.string.ydyptMailUrl));
		 _config.setYdyptHeadSearchStyle(context.getResources().getString(R.string.YdyptHeadSearchStyle));
		 return _config;
	}
	
	/**
	 * Both string and color elements set a String property on PriritorConfig. The first attribute
	 * names the property.
	 */
	public void loadConfigXml(Context context)
	{
        try {
             String config_path= TemplateFileUtil.getTemplateDir(context)+File.separator+"priritor_config.xml";
             InputStream ips = new FileInputStream(new File(config_path));
             try {
             XmlPullParser pullParser = Xml.newPullParser();     
             pullParser.setInput(ips, "utf-8"); 
             int event  = pullParser.getEventType();
             // Assigned only after the file opens. A missing file therefore leaves the previous
             // priritorConfig in place, which is null on first load.
             priritorConfig=new PriritorConfig();
             String tag;
             while (event!=XmlPullParser.END_DOCUMENT) {
				switch (event) {
				// Only string and color start tags are handled; the root and any other tag are
				// passed over.
				case XmlPullParser.START_TAG:
					  tag=pullParser.getName();
					  if("string".equalsIgnoreCase(tag)){
						  try { 
							  // Example: a string element whose first attribute is app_name_short
							  // with text X calls setApp_name_short("X"). An unknown name throws
							  // NoSuchMethodException, which is printed; that element is skipped
							  // and parsing goes on.
							  Method m=PriritorConfig.class.getMethod(toSetterName(pullParser.getAttributeValue(0)),new Class[]{String.class});
							  // nextText leaves the parser on the element's end tag, so the
							  // following next() moves past it.
							  m.invoke(priritorConfig,new Object[]{pullParser.nextText()});
						  } catch (Exception e) {
								e.printStackTrace();
							}
					  }else if("color".equalsIgnoreCase(tag)){
						  try {
							  Method m=PriritorConfig.class.getMethod(toSetterName(pullParser.getAttributeValue(0)),new Class[]{String.class});
							  m.invoke(priritorConfig,new Object[]{pullParser.nextText()});
						  } catch (Exception e) {
							    e.printStackTrace();
						  }					  
					  }
					  break;
				default:
					break;
				}
				event=pullParser.next();
			}
             } finally {
                 // Runs even when parsing throws; the exception then reaches the outer catch.
                 ips.close();
             }
             // Writes the loaded short name to standard output.
             System.out.print(priritorConfig.getApp_name_short());
         } catch (Exception e) {
             // Any failure, including a missing file or malformed XML, is only printed; after a
             // mid-parse failure priritorConfig holds a partly filled config.
             e.printStackTrace();
         }
	}
	
	/**
	 * Reads string-array elements whose first attribute names the array; each holds item elements
	 * whose string children set bean properties. The lists and map passed in are filled in
	 * document order.
	 */
	public void parseCloudingConfig(Context context, ArrayList<CloudingTab> titleConfigList, ArrayList<CloudingTab> tabBarConfigList, HashMap<String, BallStyle> ballConfigList,String newTemplateName)
	{
		try {
			 String filePath=TemplateFileUtil.getTemplateDir(context)+File.separator+"clouding-config.xml";
			  try {
				// Opening inside the inner try sends a missing file to the IOException handler
				// below.
				InputStream ips = new FileInputStream(new File(filePath));
	           XmlPullParser pullParser = Xml.newPullParser();
	           try {
				pullParser.setInput(ips, "utf-8");
	           int event = pullParser.getEventType();
	           String tag;
	           while(event != XmlPullParser.END_DOCUMENT){
					switch(event){
							case XmlPullParser.START_TAG:
								 tag=pullParser.getName();
								// Only string-array tags at this level start a section; the outer
								// loop passes over everything else.
								if("string-array".equalsIgnoreCase(tag)){
									 String name= pullParser.getAttributeValue(0);
									 while(event!=XmlPullParser.END_TAG){
										 switch(event){
										    case XmlPullParser.START_TAG:
										    	tag=pullParser.getName();
										    	if("item".equalsIgnoreCase(tag)){
										    		 String ballName = "";
										    		 CloudingTab tab = null;
														 BallStyle ball = null;
														 // Ball items are keyed by the item's own first
														 // attribute; every other array builds a CloudingTab.
														 if("YdyptDataBallConfig".equalsIgnoreCase(name)){
															  ballName=pullParser.getAttributeValue(0);
														       ball=new BallStyle();
														  }
														 else{
															  tab = new CloudingTab();
														 }
													while(event!=XmlPullParser.END_TAG){
														switch(event){
												              case XmlPullParser.START_TAG:
												            	  tag=pullParser.getName();
												            	  if("string".equalsIgnoreCase(tag)){
												            	   try {
													            	  // The string element's first attribute is the
													            	  // property name, e.g. tabUrl maps to setTabUrl.
													            	  String setterName = pullParser.getAttributeValue(0);
													            	  // nextText consumes this element's end tag, so the
													            	  // item loop does not stop on it.
													            	  String text = pullParser.nextText();
													            	  
													            	    if("YdyptDataBallConfig".equalsIgnoreCase(name)){
													            	    	Method m =BallStyle.class.getMethod(toSetterName(setterName),new Class[]{String.class});
															            	m.invoke(ball,new Object[]{text});
													            	    }
													            	    else{
													            	    	Method m =CloudingTab.class.getMethod(toSetterName(setterName),new Class[]{String.class});
															            	m.invoke(tab,new Object[]{text});
													            	    }
													            	  } catch (Exception e) {
														    								e.printStackTrace();
														    							}
													              }														              
														    }
														    event=pullParser.next();
													}
													// Tabs from arrays with any other name are built but
													// not stored.
													if("YdyptTitleConfig".equalsIgnoreCase(name)){
									            		titleConfigList.add(tab);
									            		break;
									            	 }else if("YqyptTabBarConfig".equalsIgnoreCase(name)){
									            		   // Each interactWeb tab after the first tab-bar entry
									            		   // becomes interactWebTab. Example: tab-bar types
									            		   // [home, interactWeb] are stored as [home,
									            		   // interactWebTab], while [interactWeb, news] stay
									            		   // unchanged.
									            		   if("interactWeb".equalsIgnoreCase(tab.getTabType())&&tabBarConfigList.size()>0){
									            			   tab.setTabType("interactWeb".concat("Tab"));
									            		   }
									            		   tabBarConfigList.add(tab);
										            	   break;
									            	 }else if("YdyptDataBallConfig".equalsIgnoreCase(name)){
									            		    // A repeated ball name replaces the earlier style.
									            		    ballConfigList.put(ballName, ball);
									            	 }
										    	}
												break;
										 }
										 event=pullParser.next();
									 }
								} 
								 
					 }
					 event=pullParser.next();
				 }
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} finally {
	           ips.close();
			}
			} catch (IOException e1) {
				// A missing or unreadable file clears the shared instance so the next getInstance
				// call rebuilds it. Inside the constructor this has no lasting effect, because
				// getInstance assigns the new object afterwards.
				instance=null;
				e1.printStackTrace();
			}			
		} catch (Exception e) {
			// Other failures, such as a runtime error while building a tab, are only printed;
			// entries parsed before the failure stay in the collections.
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: "tabName" becomes "setTabName" and "widget_md5" becomes "setWidget_md5"; only the
	 * first character is upper-cased. An empty or null name throws, and each caller catches this
	 * per element.
	 */
	public String toSetterName(String name){
		return "set".concat(String.valueOf(name.charAt(0)).toUpperCase(Locale.CHINA).concat(name.substring(1)));
		
	}
	
}
