/*
 * One hash entry in a seal's BioHash list, tagged with content, MIME-style format, hash type and
 * algorithm. The HASHTYPE constants give the accepted hash type strings.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

public class SealBioHash {
    public final static String HASHTYPE_SCRIPT = "hash/script";
    public final static String HASHTYPE_REMARK = "hash/remark";
    public final static String HASHTYPE_EVIDENCE = "hash/evidence";
    public final static String HASHTYPE_SCRIPTDATA = "hash/scriptdata";
    @Expose
    public String Content;
    @Expose
    public String Format;
    @Expose
    public String HashType; // 哈希类型："hash/script"--笔迹轨迹哈希；"hash/scriptdata"--笔迹矢量数据哈希；"hash/remark"--试卷标记哈希；"hash/evidence"--其他图片媒体信息的哈希
    @Expose
    public String HashAlg;  // 哈希算法

    public int index;

    public SealBioHash() {
        Format = "image/png";
        HashAlg = "";
    }
}
