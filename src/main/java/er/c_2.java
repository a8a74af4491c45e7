package er;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Universal Image Loader 的 Md5FileNameGenerator（混淆名）：磁盘缓存文件名取地址的 MD5。
 */
public class c_2 extends Md5FileNameGenerator {
}
