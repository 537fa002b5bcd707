/*
 * Signer identity block for a seal: ID data, a list of SealBioHash entries, hash algorithm, client
 * OS details and raw hash. The constructor fills version, algorithm and OS defaults. addEvidence
 * then builds up BioHash one entry per index, replacing an entry whose index is already present.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SealCertOID {
    @Expose
    public String PROModel;
    @Expose
    public String Version;
    @Expose
    public String IDType;
    @Expose
    public String IDNumber;
    @Expose
    public ArrayList<SealBioHash> BioHash;
    @Expose
    public String Hashalg;
    @Expose
    public SealClientOS ClientOS;
    @Expose
    public String RawHash;

    /**
     * These selectors are read by addEvidence only when BioHash is still empty, to pick the first
     * entry's index.
     */
    public static int IMAGEHASH = 0;
    public static int SCRIPTHASH = 1;
    public static int EVIDENCEHASH = 2;

    public SealCertOID() {
        PROModel = "MSDS";
        Version = Constants.SealSign_Point_version;
        Hashalg = Constants.SealSign_Default_Point_HashAlg_SHA1;
        ClientOS = new SealClientOS();
    }

    /**
     * Locks on this instance, so concurrent calls cannot interleave on BioHash. The list is
     * created even when content is null, so a null-content call still leaves an empty, non-null
     * BioHash. type must be non-null, since switching on a null enum throws NullPointerException.
     */
    public void addEvidence(int index, String content, DataType type, String hashType, int hashKind){
        synchronized (this){
            if(this.BioHash == null){
                this.BioHash = new ArrayList<SealBioHash>();
            }
            if(content == null){
                return;
            }
            // Starts as PNG, and any DataType without a case below, such as plain PNG, keeps it.
            String format = "image/png";
            switch (type){
                case IMAGE_JPEG:
                    format = "image/jpeg";
                    break;
                case IMAGE_GIF:
                    format = "image/gif";
                    break;
                case MEDIA_WAVE:
                    format = "media/wave";
                    break;
                case MEDIA_AIFF:
                    format = "media/aiff";
                    break;
                case MEDIA_AU:
                    format = "media/au";
                    break;
                case MEDIA_MIDI:
                    format = "media/midi";
                    break;
                case MEDIA_MP4:
                    format = "media/mp4";
                    break;
                case MEDIA_M4V:
                    format = "media/m4v";
                    break;
                case MEDIA_3G2:
                    format = "media/3g2";
                    break;
                case MEDIA_3GP2:
                    format = "media/3gp2";
                    break;
                case MEDIA_3GPP:
                    format = "media/3gpp";
                    break;
                case MEDIA_3GP:
                    format = "media/3gp";
                    break;
            }

            // Only the first entry has its index forced by hashKind: 0 for IMAGEHASH, 1 for
            // SCRIPTHASH, otherwise the caller's index. For example, a first call with index 5 and
            // IMAGEHASH stores index 0, so a later call with index 5 appends a new entry instead
            // of replacing it.
            if(this.BioHash.size() == 0){
                SealBioHash saBioHash = new SealBioHash();
                if (hashKind == IMAGEHASH) {
                    saBioHash.index = 0;
                } else if (hashKind == SCRIPTHASH) {
                    saBioHash.index = 1;
                } else {
                    saBioHash.index = index;
                }
                saBioHash.Format = format;
                saBioHash.Content = content;
                saBioHash.HashType = hashType;
                this.BioHash.add(saBioHash);
            } else {
                boolean isExist = false;
                // Overwrites the first entry whose index matches and stops; the list order is
                // kept.
                for (SealBioHash saBioHash : this.BioHash) {
                    if (saBioHash.index == index) {
                        isExist = true;
                        saBioHash.index = index;
                        saBioHash.Format = format;
                        saBioHash.Content = content;
                        saBioHash.HashType = hashType;
                        break;
                    }
                }
                // Later entries keep the caller's index, whatever hashKind is.
                if (!isExist) {
                    SealBioHash saBioHash = new SealBioHash();
                    saBioHash.index = index;
                    saBioHash.Format = format;
                    saBioHash.Content = content;
                    saBioHash.HashType = hashType;
                    this.BioHash.add(saBioHash);
                }
            }
        }
    }
}
