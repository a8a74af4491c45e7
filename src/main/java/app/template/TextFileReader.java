/*
 * Reads a whole text file into one string from a directory and a file name, joined with no
 * separator added.
 */
package app.template;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 功能: 文本文件阅读器
 */
public abstract class TextFileReader {

    /**
     * @param dirName   文件目录
     * @param fileName 文件名字
     * @return 返回 文件文本内容
     */
    public static String readTextFile(String dirName, String fileName) {
        // dirName must already end with a separator; TemplateRenderer passes one with
        // File.separator appended.
        String pathName = dirName + fileName;
        StringBuilder result = new StringBuilder();
        try {
            File fileDir = new File(pathName);
            InputStream instream = new FileInputStream(fileDir);
            InputStreamReader inputreader
                    = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            // readLine strips line breaks, so lines are joined with nothing between them: a file
            // with lines "a" and "b" returns "ab".
            while ((line = buffreader.readLine()) != null) {
                result.append(line);
            }
            instream.close();
            inputreader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
