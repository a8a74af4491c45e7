/*
 * Builds detail-page HTML by reading a template file from the app's upgrade directory and
 * replacing ${key} placeholders with the given values. renderTemplate picks a template folder,
 * records it in DetailModuleActivity.templateDir, chooses a file name from the type and fills it
 * in. getInstance lazily creates a shared instance.
 */
package app.template;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.circle.activity.DetailModuleActivity;
import com.veldania.priritor.utils.UrlBuilder;

import app.forum.TimeUtils;

import java.io.File;
import java.util.Map;

/**
 * 功能: 模板渲染
 */
public final class TemplateRenderer extends TextFileReader {

    public static TemplateRenderer instance;

    public static TemplateRenderer getInstance() {
        if (null == instance) {
            instance = new TemplateRenderer();
        }
        return instance;
    }

    /**
     * 功能:   解析模板
     *
     * @param values 模板字段信息
     * @return 返回解析后的html
     */
    public static String renderTemplate(Map<String, String> values, int type) {
        String templateVersion = values.get("templateVersion");
        // A missing or empty templateVersion falls back to detail_content_2, as does a version
        // whose folder is absent.
        if (TimeUtils.isEmpty((Object) templateVersion)) {
            templateVersion = "detail_content_2";
        }
        String upgradeDir = UrlBuilder.getUpgradeDir(MainApplication.getInstance()) + File.separator;
        File file = new File(upgradeDir + templateVersion);
        if (!file.exists()) {
            templateVersion = "detail_content_2";
        }
        DetailModuleActivity.templateDir = templateVersion;
        String fileName = "";
        // Types 0, 1 and 3 map to srp.html, interest.html and topic.html; any other type leaves
        // the name empty, so the folder path itself is read.
        if (type == 0) {
            fileName = "srp.html";
        } else if (1 == type) {
            fileName = "interest.html";
        } else if (3 == type) {
            fileName = "topic.html";
        }
        String detailMap = readTextFile(upgradeDir, templateVersion + File.separator + fileName);
        // Each entry replaces every occurrence of its placeholder; for key title and value Hi,
        // ${title} becomes Hi. A null value makes replace throw.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = "${" + entry.getKey() + "}";
            detailMap = detailMap.replace(key, entry.getValue());
        }

        return detailMap;
    }

}
