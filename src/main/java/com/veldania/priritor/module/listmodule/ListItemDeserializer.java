/*
 * Gson deserializer that turns one list-item JSON object into a concrete BaseListData subclass
 * picked by its integer viewType. It then attaches BaseInvoke objects parsed from that same JSON.
 * The full original JSON text is kept on the item. Items with viewType 90 carry one invoke per
 * recommendation entry. Every other item carries a single invoke for the whole item.
 */
package com.veldania.priritor.module.listmodule;

import com.veldania.priritor.live.bean.LiveItemBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public final class ListItemDeserializer implements JsonDeserializer {

	/**
	 * Nested items are parsed with this plain Gson instance, not the context passed in, so they
	 * use none of the caller's registered adapters.
	 */
	private Gson gson = new Gson();

	@Override
	public final Object deserialize(JsonElement e, Type type,
			JsonDeserializationContext ctx) throws JsonParseException {
		JsonObject jsonObject = e.getAsJsonObject();
		// viewType must be present and numeric, since getAsInt is called on it directly.
		int viewType = jsonObject.get("viewType").getAsInt();
		// A missing invokeType becomes -1, and that value is later stored on the item's invoke.
		int invokeType = jsonObject.has("invokeType") ? jsonObject.get("invokeType").getAsInt() : -1;
		BaseListData baseItem = null;
		// Several codes share one bean class; for example, 19 parses as SigleBigImgBean, and 86
		// parses as LiveForecastBean.
		switch (viewType) {
		case 1:
		case 11:
        case 13:
		case 50:
		case 63:
		case 81:
			baseItem = gson.fromJson(jsonObject, DefaultItemBean.class);
			break;
		case 10:
		case 19:
		case 20:
		case 80:
			baseItem = gson.fromJson(jsonObject, SigleBigImgBean.class);
			break;
		case 40:
			baseItem = gson.fromJson(jsonObject, SpecialItemData.class);
			break;
		case 62:
			baseItem = gson.fromJson(jsonObject, SearchItemData.class);
			break;
		case 70:
			baseItem = gson.fromJson(jsonObject, CommunityItemData.class);
			break;
        case 82:// 直播
        case 83:
        case 87:
            baseItem = gson.fromJson(jsonObject, LiveItemBean.class);
            break;
        case 84:// 直播
            baseItem = gson.fromJson(jsonObject, LiveItemBean.class);
            break;
        case 85:// 直播预告、直播回看
		case 86:
		    baseItem = gson.fromJson(jsonObject, LiveForecastBean.class);
		    break;
        case 90:
            baseItem = gson.fromJson(jsonObject, HotRecommendItemBean.class);
            break;
		// Unlisted codes fall back to DefaultItemBean, so new viewTypes still parse.
		default:
            baseItem = gson.fromJson(jsonObject, DefaultItemBean.class);
			break;
		}
        BaseInvoke invoke;
        // For viewType 90, the bean is a HotRecommendItemBean, so the cast below holds.
        if(viewType == 90){
            JsonArray invokeList = jsonObject.getAsJsonArray("recommendList") ;
            List<HotRecommendItemBean.RecommendListBean> recommendList = ((HotRecommendItemBean) baseItem).getRecommendList();
            if (recommendList != null) {
                // Entry i gets its invoke from element i of the raw recommendList array, so the
                // array needs at least as many elements as the parsed list.
                for (int i = 0; i < recommendList.size(); ++i) {
                    HotRecommendItemBean.RecommendListBean hotRecommendItemBean = recommendList.get(i);
                    BaseInvoke inv = gson.fromJson(invokeList.get(i), BaseInvoke.class);
                    // Each entry's invoke type comes from its own JSON element, which must contain
                    // invokeType.
                    inv.setType(invokeList.get(i).getAsJsonObject().get("invokeType").getAsInt());
                    // The invoke's data points to the whole outer item, not to the single
                    // recommendation entry.
                    inv.setData(baseItem);
                    hotRecommendItemBean.setInvoke(inv);
                }
            }
            // 保存原始json
            baseItem.setJsonResource(jsonObject.toString());
        }else {
            // The item's invoke is parsed from the same JSON object as the item itself.
            invoke = gson.fromJson(jsonObject, BaseInvoke.class);
            invoke.setType(invokeType);
            baseItem.setJsonResource(jsonObject.toString());
            invoke.setData(baseItem);
            baseItem.setInvoke(invoke);
        }
		return baseItem;
	}

}
