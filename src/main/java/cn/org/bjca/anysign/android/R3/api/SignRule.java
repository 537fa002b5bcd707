/*
 * Describes where a signature is placed on a page, in one of three ways: a coordinate box
 * (XYZRule), a keyword (KWRule), or a server-side config id kept in Tid. getInstance fixes the
 * SignRuleType and its RuleType code string. Each setter first checks that type and throws
 * IllegalStateException on a mismatch, so getInstance must come first and only the matching setter
 * can succeed. setXYZIfExists later resizes the stored XYZ box from pixel sizes converted through
 * ConfigManager.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SignRule implements Serializable{
	
	private static final long serialVersionUID = -977463391317413602L;
	/* 根据规则类型可获得服务器端某个业务的具体定制项配置,  也可以指定本地的配置 */
	@Expose protected String Tid;
	@Expose protected String RuleType;
	@Expose protected XYZRule XYZRule;
	@Expose protected KWRule KWRule;
	protected SignRuleType mSignRuleType;
	
	/**
	 * Private, so instances come only from getInstance. Without it mSignRuleType would be null and
	 * every setter would throw IllegalStateException.
	 */
	private SignRule(){}
	
	// 工厂方法, 请使用该方法
	public static SignRule getInstance(SignRuleType type){
		SignRule obj = new SignRule();
		obj.mSignRuleType = type;
		// Maps each type to its RuleType code: XYZ to "1", keyword to "0", server config to "2". A
		// null type throws NullPointerException, since switching on a null enum does.
		switch (type) {
		case TYPE_XYZ:
			obj.RuleType = "1";
			break;
		case TYPE_KEY_WORD:
			obj.RuleType = "0";
			break;
		case TYPE_USE_SERVER_SIDE_CONFIG:
			obj.RuleType = "2";
			break;
		default:
			break;
		}
		
		return obj;
	}
	
	// 按XYZ确定签章位置
	public void setXYZRule(XYZRule rule) throws IllegalStateException, IllegalArgumentException{
		
		if(SignRuleType.TYPE_XYZ != mSignRuleType){
			throw new IllegalStateException("SignRuleType mis-match, only TYPE_XYZ is permitted. See if getInstance(SignRuleType) is correctly called.");
		}
		/** 容错, 必须传入XYZRule */
		if(null == rule){
			throw new IllegalArgumentException("parameter XYZRule could not be null.");
		}
		/** 容错, 四个参数都不能为负, Top >= Bottom, Right >= Left */
		if(rule.Left < 0 || rule.Top < 0 || rule.Right < 0 || rule.Bottom < 0 || rule.Top < rule.Bottom || rule.Right < rule.Left){
			throw new IllegalArgumentException("XYZRule's Bottom, Right, Left, Top should be positive and Top >= Bottom, Right >= Left");
		}
		this.XYZRule = rule;
	}

	/** 按关键字确定签章位置 */
	public void setKWRule(KWRule rule) throws IllegalStateException, IllegalArgumentException{
		
		if(SignRuleType.TYPE_KEY_WORD != mSignRuleType){
			throw new IllegalStateException("SignRuleType mis-match, only TYPE_KEY_WORD is permitted. See if getInstance(SignRuleType) is correctly called.");
		}
		
		// KWRule constructors accept any key, so an empty or null keyword is rejected here
		// instead.
		if(null == rule || null == rule.KW || rule.KW.length() == 0){
			throw new IllegalArgumentException("parameter KWRule could not be null and KWRule's KW field could not be null or empty, see KWRule's construsor.");
		}
		this.KWRule = rule;
	}
	
	/** 使用后台配置 */
	public void setServerConfigRule(String rule) throws IllegalStateException, IllegalArgumentException{
		
		if(SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType){
			throw new IllegalStateException("SignRuleType mis-match, only TYPE_USE_SERVER_SIDE_CONFIG is permitted. See if getInstance(SignRuleType) is correctly called.");
		}
		
		if(null == rule || rule.length() == 0){
			throw new IllegalArgumentException("parameter rule could not be null or empty.");
		}
		this.Tid = rule;
	}

	public String getServerConfigRule(){
		return Tid;
	}
	
	public XYZRule getXYZRule(){
		return this.XYZRule;
	}
	
	public KWRule getKWRule(){
		return this.KWRule;
	}
	
	public SignRuleType getSignRuleType(){
		return mSignRuleType;
	}

	public static enum SignRuleType implements Serializable{
		TYPE_KEY_WORD,
		TYPE_XYZ,
		TYPE_USE_SERVER_SIDE_CONFIG
	}
	
	/**
	 * Runs only for an XYZ rule whose box is set. It converts the pixel width and height into the
	 * rule's unit and grows the box from its Left/Top corner. It mutates the same XYZRule object
	 * passed to setXYZRule. A Unit other than "dp" or "pt" leaves the box unchanged.
	 */
	protected void setXYZIfExists(ConfigManager mConfigManager, int pixelX, int pixelY){
		XYZRule rule = XYZRule;
		if(SignRuleType.TYPE_XYZ == mSignRuleType && null != rule){
			if("dp".equals(rule.Unit)){
				rule.set(mConfigManager.pixelToDp(pixelX), mConfigManager.pixelToDp(pixelY));
			}else if("pt".equals(rule.Unit)){
				rule.set(mConfigManager.pixelToPt(pixelX), mConfigManager.pixelToPt(pixelY));
			}
		}
	}
	
	/**
	 * Returns the same field as getSignRuleType.
	 */
	public SignRuleType getmSignRuleType() {
		return mSignRuleType;
	}
	
	public String getTid(){
		return Tid;
	}
	
	/**
	 * Keyword placement: either an alignment code KWPos with a spacing offset, or explicit X/Y
	 * offsets. Pageno and KWIndex pick the page and which occurrence of KW to use.
	 */
	public static class KWRule implements Serializable{
		private static final long serialVersionUID = -1031136544507814433L;
		
		@Expose public int KWOffset = 0;		// 字距，小于0默认无效;
		@Expose public int Pageno = 1;			// 关键字所在页，默认1

		@Expose public int KWIndex = 1;			// 关键字 出现次数索引。 默认值为 1, 0也表示1.
		@Expose public int XOffset = 0;			// 横坐标偏移， 默认值为0.
		@Expose public int YOffset = 0;			// 纵坐标偏移， 默认值为0.

		// 与签章对齐方式, 取值 1 ~ 4, 见SigAlignMethod
		@Expose public int KWPos;
		
		@Expose public String KW;				// 关键字，可以精确到句号、标点符号

		/**
		 * Delegates to the three-argument constructor, then overrides Pageno. KWIndex 0 becomes 1,
		 * and a negative value keeps the 1 set by the delegate, so -3 gives 1 and 4 gives 4.
		 */
		public KWRule(String key, SigAlignMethod pos, int offset, int pageno, int KWIndex){
			this(key, pos, offset);
			this.Pageno = pageno;
			
			if(KWIndex == 0){
				this.KWIndex = 1;
			}else if(KWIndex > 0){
				this.KWIndex = KWIndex;
			}
		}
		
		/** 已废弃 */
		@Deprecated
		public KWRule(String key, SigAlignMethod pos, int offset){
			this.KW = key;
			
			// Maps SigAlignMethod to KWPos codes 1 to 4 in declaration order. A null pos throws
			// NullPointerException.
			switch(pos){
				case overlap:
					this.KWPos = 1;
					break;
					
				case below_keyword:
					this.KWPos = 2;
					break;
					
				case to_right_of_keyword:
					this.KWPos = 3;
					break;
					
				case at_right_bottom_corner_of_keyword:
					this.KWPos = 4;
					break;
			}
			
			// A negative offset leaves KWOffset at its default 0.
			if(offset >= 0){
				this.KWOffset = offset;
			}
			
			this.Pageno = 1;
			this.KWIndex = 1;
		}

		/** 已废弃 */
		@Deprecated
		public KWRule(String key, SigAlignMethod pos, int offset, int pageno){
			this.KW = key;
			
			switch(pos){
				case overlap:
					this.KWPos = 1;
					break;
					
				case below_keyword:
					this.KWPos = 2;
					break;
					
				case to_right_of_keyword:
					this.KWPos = 3;
					break;
					
				case at_right_bottom_corner_of_keyword:
					this.KWPos = 4;
					break;
			}
			
			if(offset >= 0){
				this.KWOffset = offset;
			}
			
			this.Pageno = pageno;
			this.KWIndex = 1;
		}
		
		/**
		 * Leaves KWPos at 0, which is none of the codes 1 to 4, and KWOffset at 0, so placement
		 * relies on XOffset and YOffset. KWIndex follows the same rule as above: 0 or a negative
		 * value gives 1.
		 */
		public KWRule(String key, int xOffset, int yOffset, int pageno, int KWIndex){
			this.KW = key;
			
			this.XOffset = xOffset;
			this.YOffset = yOffset;
			
			this.Pageno = pageno;
			
			if(KWIndex == 0){
				this.KWIndex = 1;
			}else if(KWIndex > 0){
				this.KWIndex = KWIndex;
			}
		}
		
		public static enum SigAlignMethod{
			overlap,
			below_keyword,
			to_right_of_keyword,
			at_right_bottom_corner_of_keyword
		}
	}
	
	/**
	 * A box on page Pageno, measured in Unit, which defaults to "dp". setXYZRule requires Top >=
	 * Bottom and Right >= Left.
	 */
	public static class XYZRule implements Serializable{
		private static final long serialVersionUID = -6903920405450598857L;
		@Expose public float Left = 0;
		@Expose public float Top = 0;
		@Expose public float Right = 0;
		@Expose public float Bottom = 0;
		@Expose public int Pageno = 1;
		@Expose public String Unit = "dp";

		@Deprecated
		public XYZRule(float l, float t, float r, float b, int pageno) {
			this.Left = l;
			this.Top = t;
			this.Right = r;
			this.Bottom = b;
			this.Pageno = pageno;
		}
		
		/**
		 * @param l							left
		 * @param t						top
		 * @param r							right
		 * @param b							bottom
		 * @param pageno				page number
		 * @param unit					"dp" or "pt", anything else keeps "dp"
		 */
		public XYZRule(float l, float t, float r, float b, int pageno, String unit) {
			this.Left = l;
			this.Top = t;
			this.Right = r;
			this.Bottom = b;
			this.Pageno = pageno;
			if("dp".equals(unit) || "pt".equals(unit)){
				this.Unit = unit;
			}
		}
		
		/**
		 * Writes the fields directly, without the checks that setXYZRule applies.
		 */
		public final void set(float l, float t, float r, float b, int pageno) {
			this.Left = l;
			this.Top = t;
			this.Right = r;
			this.Bottom = b;
			this.Pageno = pageno;
		}
		
		/**
		 * Keeps the Left/Top corner and moves Right and Bottom. For example, Left 100, Top 500,
		 * width 150 and height 120 give Right 250 and Bottom 380.
		 */
		protected final void set(int width, int height){
			this.Right = this.Left + width;
			this.Bottom = this.Top - height;
		}

	}
}
