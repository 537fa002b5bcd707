/*
 * Collects the biometric evidence for one signer: photo, sound and video lists of HashEvidenceObj,
 * plus a fingerprint and a script. The three add methods share one pattern. Each locks the
 * instance and creates its list on first use. A null content adds nothing, and an entry whose
 * index already exists is updated in place; otherwise a new entry is appended. Photos differ from
 * the others in that known BioType values are turned into fixed evidence codes.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class BioFeature {
    @Expose
    public ArrayList<HashEvidenceObj> PhotoArray;
    @Expose
    public FingerPrint FingerPrint;
    @Expose
    public Script Script;
    @Expose
    public ArrayList<HashEvidenceObj> SoundArray;
    @Expose
    public ArrayList<HashEvidenceObj> VideoArray;

    /**
     * Stores one photo hash under index. With a null type BioType is 0. A type with no case below
     * keeps its ordinal as BioType. The six listed types get fixed codes: for example
     * SIGNATURE_ACTION_PHOTO becomes 1040 whatever its ordinal.
     */
    public void addPhotoEvidence(int index, String content, BioType type, String format){
        synchronized (this){
            // The list is created before the null-content check, so even a call that adds nothing
            // leaves PhotoArray non-null.
            if(PhotoArray == null){
                PhotoArray = new ArrayList<HashEvidenceObj>();
            }
            if(content == null){
                return;
            }
            // When the list is empty the entry is appended with no index search. This branch sets
            // the same fields as the append branch further down.
            if(PhotoArray.size() == 0){
                HashEvidenceObj saBioHash = new HashEvidenceObj();
                saBioHash.index = index;
                // The ordinal is only a fallback; the switch below overwrites it for the six
                // mapped types.
                saBioHash.BioType = type != null ? type.ordinal() : 0;
                saBioHash.Hash = content;
                saBioHash.Format = format;
                // BioType对应证据类型
                if (type != null) {
                    switch (type){
                        case FACE_PHOTO_OF_SIGNER:
                            saBioHash.BioType = 1000;
                            break;
                        case SIGNER_OTHER_CERTIFICATES:
                            saBioHash.BioType = 1020;
                            break;
                        case SIGNATURE_ACTION_PHOTO:
                            saBioHash.BioType = 1040;
                            break;
                        case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
                            saBioHash.BioType = 1060;
                            break;
                        case OTHER_PHOTO:
                            saBioHash.BioType = 1600;
                            break;
                        case OTHER_TYPES_OF_EVIDENCE:
                            saBioHash.BioType = 5000;
                            break;
                    }
                }
                PhotoArray.add(saBioHash);
            }else{
                boolean isExist = false;
                // Updates the first entry with the same index and stops. Geoloca and Code on that
                // entry are left as they were.
                for(HashEvidenceObj saBioHash : PhotoArray){
                    if(saBioHash.index == index){
                        isExist = true;
                        saBioHash.BioType = type != null ? type.ordinal() : 0;
                        saBioHash.Hash = content;
                        saBioHash.Format = format;
                        // BioType对应证据类型
                        if (type != null) {
                            switch (type){
                                case FACE_PHOTO_OF_SIGNER:
                                    saBioHash.BioType = 1000;
                                    break;
                                case SIGNER_OTHER_CERTIFICATES:
                                    saBioHash.BioType = 1020;
                                    break;
                                case SIGNATURE_ACTION_PHOTO:
                                    saBioHash.BioType = 1040;
                                    break;
                                case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
                                    saBioHash.BioType = 1060;
                                    break;
                                case OTHER_PHOTO:
                                    saBioHash.BioType = 1600;
                                    break;
                                case OTHER_TYPES_OF_EVIDENCE:
                                    saBioHash.BioType = 5000;
                                    break;
                            }
                        }
                        break;
                    }
                }
                // No entry had this index, so a new one is appended at the end; list order follows
                // the order of first insertion.
                if(!isExist){
                    HashEvidenceObj saBioHash = new HashEvidenceObj();
                    saBioHash.index = index;
                    saBioHash.BioType = type != null ? type.ordinal() : 0;
                    saBioHash.Hash = content;
                    saBioHash.Format = format;
                    // BioType对应证据类型
                    if (type != null) {
                        switch (type){
                            case FACE_PHOTO_OF_SIGNER:
                                saBioHash.BioType = 1000;
                                break;
                            case SIGNER_OTHER_CERTIFICATES:
                                saBioHash.BioType = 1020;
                                break;
                            case SIGNATURE_ACTION_PHOTO:
                                saBioHash.BioType = 1040;
                                break;
                            case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
                                saBioHash.BioType = 1060;
                                break;
                            case OTHER_PHOTO:
                                saBioHash.BioType = 1600;
                                break;
                            case OTHER_TYPES_OF_EVIDENCE:
                                saBioHash.BioType = 5000;
                                break;
                        }
                    }
                    PhotoArray.add(saBioHash);
                }
            }
        }
    }

    /**
     * Same add-or-replace rule as addPhotoEvidence, but BioType is always the enum ordinal, or 0
     * for a null type; there is no mapping to fixed codes.
     */
    public void addSoundEvidence(int index, String content, BioType type, String format){
        synchronized (this){
            if(SoundArray == null){
                SoundArray = new ArrayList<HashEvidenceObj>();
            }
            if(content == null){
                return;
            }
            if(SoundArray.size() == 0){
                HashEvidenceObj saBioHash = new HashEvidenceObj();
                saBioHash.index = index;
                saBioHash.BioType = type != null ? type.ordinal() : 0;
                saBioHash.Hash = content;
                saBioHash.Format = format;
                SoundArray.add(saBioHash);
            }else{
                boolean isExist = false;
                // Match is by index only; the first matching entry is overwritten and the search
                // stops.
                for(HashEvidenceObj saBioHash : SoundArray){
                    if(saBioHash.index == index){
                        isExist = true;
                        saBioHash.BioType = type != null ? type.ordinal() : 0;
                        saBioHash.Hash = content;
                        saBioHash.Format = format;
                        break;
                    }
                }
                if(!isExist){
                    HashEvidenceObj saBioHash = new HashEvidenceObj();
                    saBioHash.index = index;
                    saBioHash.BioType = type != null ? type.ordinal() : 0;
                    saBioHash.Hash = content;
                    saBioHash.Format = format;
                    SoundArray.add(saBioHash);
                }
            }
        }
    }

    /**
     * Same rule as addSoundEvidence applied to VideoArray: BioType is the ordinal, or 0 when type
     * is null, and an existing index is overwritten.
     */
    public void addVideoEvidence(int index, String content, BioType type, String format){
        synchronized (this){
            if(VideoArray == null){
                VideoArray = new ArrayList<HashEvidenceObj>();
            }
            if(content == null){
                return;
            }
            if(VideoArray.size() == 0){
                HashEvidenceObj saBioHash = new HashEvidenceObj();
                saBioHash.index = index;
                saBioHash.BioType = type != null ? type.ordinal() : 0;
                saBioHash.Hash = content;
                saBioHash.Format = format;
                VideoArray.add(saBioHash);
            }else{
                boolean isExist = false;
                // Only Hash, Format and BioType are replaced; other fields of the matched entry
                // stay.
                for(HashEvidenceObj saBioHash : VideoArray){
                    if(saBioHash.index == index){
                        isExist = true;
                        saBioHash.BioType = type != null ? type.ordinal() : 0;
                        saBioHash.Hash = content;
                        saBioHash.Format = format;
                        break;
                    }
                }
                if(!isExist){
                    HashEvidenceObj saBioHash = new HashEvidenceObj();
                    saBioHash.index = index;
                    saBioHash.BioType = type != null ? type.ordinal() : 0;
                    saBioHash.Hash = content;
                    saBioHash.Format = format;
                    VideoArray.add(saBioHash);
                }
            }
        }
    }
}
