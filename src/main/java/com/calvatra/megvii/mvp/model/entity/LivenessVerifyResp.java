/*
 * Maps a liveness verification response into nested beans that both fastjson and Gson can fill.
 * The top level carries the time used, request and business identifiers, a result code and a
 * message. It also has three nested parts: verification, with idcard and ref1 comparison scores
 * and their thresholds; the attack check result; and the best image. Field names keep the
 * snake_case of the JSON keys, so both libraries match them by name without annotations. Only the
 * threshold fields need explicit names.
 */
package com.calvatra.megvii.mvp.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class LivenessVerifyResp {
    /**
     * Primitive fields fall back to 0 or false when the JSON omits them, so a missing result_code
     * reads as 0 rather than null.
     */
    private int time_used;
    /**
     * verification, attack_result and images stay null when their key is absent, so callers must
     * check them before reading any nested value.
     */
    private VerificationBean verification;
    private AttackResultBean attack_result;
    private String request_id;
    private ImagesBean images;
    private String biz_no;
    private String result_message;
    private int result_code;

    public int getTime_used() {
        return time_used;
    }

    public void setTime_used(int time_used) {
        this.time_used = time_used;
    }

    public VerificationBean getVerification() {
        return verification;
    }

    public void setVerification(VerificationBean verification) {
        this.verification = verification;
    }

    public AttackResultBean getAttack_result() {
        return attack_result;
    }

    public void setAttack_result(AttackResultBean attack_result) {
        this.attack_result = attack_result;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public ImagesBean getImages() {
        return images;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getResult_message() {
        return result_message;
    }

    public void setResult_message(String result_message) {
        this.result_message = result_message;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }


    /**
     * Holds one comparison per reference source. idcard and ref1 each carry a confidence and its
     * thresholds, and either may be null if the JSON leaves it out.
     */
    public static class VerificationBean {
        private VerificationData idcard;
        private VerificationData ref1;

        public VerificationData getIdcard() {
            return idcard;
        }

        public void setIdcard(VerificationData idcard) {
            this.idcard = idcard;
        }

        public VerificationData getRef1() {
            return ref1;
        }

        public void setRef1(VerificationData ref1) {
            this.ref1 = ref1;
        }

        public static class VerificationData {
            /**
             * Being a plain double, an absent confidence reads as 0.0 and cannot be told apart
             * from a real zero score.
             */
            private double confidence;
            private ThresholdsBean thresholds;

            public double getConfidence() {
                return confidence;
            }

            public void setConfidence(double confidence) {
                this.confidence = confidence;
            }

            public ThresholdsBean getThresholds() {
                return thresholds;
            }

            public void setThresholds(ThresholdsBean thresholds) {
                this.thresholds = thresholds;
            }

            public static class ThresholdsBean {
                /**
                 * If either annotation is dropped, that parser no longer links the key to the
                 * field, and the value silently stays 0.0.
                 */
                @JSONField(name = "1e-3")
                @SerializedName("1e-3")
                private double _$1e3;
                @JSONField(name = "1e-5")
                @SerializedName("1e-5")
                private double _$1e5;
                @JSONField(name = "1e-4")
                @SerializedName("1e-4")
                private double _$1e4;
                @JSONField(name = "1e-6")
                @SerializedName("1e-6")
                private double _$1e6;

                public double get_$1e3() {
                    return _$1e3;
                }

                public void set_$1e3(double _$1e3) {
                    this._$1e3 = _$1e3;
                }

                public double get_$1e5() {
                    return _$1e5;
                }

                public void set_$1e5(double _$1e5) {
                    this._$1e5 = _$1e5;
                }

                public double get_$1e4() {
                    return _$1e4;
                }

                public void set_$1e4(double _$1e4) {
                    this._$1e4 = _$1e4;
                }

                public double get_$1e6() {
                    return _$1e6;
                }

                public void set_$1e6(double _$1e6) {
                    this._$1e6 = _$1e6;
                }
            }
        }
    }

    /**
     * Holds the attack check as reported: the score, the threshold it is compared with, and the
     * boolean result. This class does no comparison of its own.
     */
    public static class AttackResultBean {
        private double score;
        private double threshold;
        private boolean result;

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getThreshold() {
            return threshold;
        }

        public void setThreshold(double threshold) {
            this.threshold = threshold;
        }

        /**
         * The boolean getter uses the is prefix, so fastjson derives the property name result from
         * isResult.
         */
        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * Carries image_best as a plain string, which this class neither decodes nor checks.
     */
    public static class ImagesBean {
        private String image_best;

        public String getImage_best() {
            return image_best;
        }

        public void setImage_best(String image_best) {
            this.image_best = image_best;
        }
    }
}
