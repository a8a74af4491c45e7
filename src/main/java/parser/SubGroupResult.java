package parser;

import com.google.gson.Gson;
import com.veldania.priritor.module.SubGroupModel;
import com.veldania.priritor.net.JsonResponse;

import java.util.List;

/**
 * 分组里的子分组（subscribe/sub.group.list.groovy 的 body）：type 为分组类型，groups 为子分组
 */
public class SubGroupResult {

	public static class Data {
		private int type;
		private List<SubGroupModel> groups;

		public int getGroupType() {
			return type;
		}

		public List<SubGroupModel> getModels() {
			return groups;
		}
	}

	public static Data parse(JsonResponse response) {
		return new Gson().fromJson(response.getBody(), Data.class);
	}
}
