/*
 * Describes one signature field: its id, the SignRule that places it, the drawn bitmap and its
 * Base64 PNG copy, pen and input-area sizes for single-word and multi-word input, an optional
 * dialog title with a marked span, and key, signer and timestamp data. The public constructors
 * require a non-null SignRule. copyBitmapSigToB64 turns the bitmap into the exposed Image string
 * and releases the bitmap. Parameters holds capture flags, most of them deprecated; only
 * savePicData and openFaceDetection have accessors.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.api.core.ImageSize;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealBioHash;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.util.ArrayList;

public class SignatureObj implements Cloneable{
	
	private static final int DEFAULT_SINGLE_WIDTH = 150;
	private static final int DEFAULT_SINGLE_HEIGHT = 120;
	private static final int DEFAULT_SINGLE_DIALOG_WIDTH = 800;
	private static final int DEFAULT_SINGLE_DIALOG_HEIGHT = 600;
	protected static final int DEFAULT_MASS_WORD_WIDTH = 50;
	protected static final int DEFAULT_MASS_WORD_HEIGHT = 75;
	
	// 签章对象的ID
	@Expose public int Cid;
	
	// 签章规则定义, 用来定义签章对象在某个页面中的位置
	@Expose public SignRule SignRule;
	
	// 签章对象的显示名称
	public String name;
	
	@Deprecated
	public boolean antialias = true;
	
	protected String pointStrackString;
	
	protected Bitmap signature = null;
	
	// Base64编码后的签章图片内容
	@Expose protected String Image = null;
	
	// 签章图片实际大小
	@Expose protected ImageSize ImageSize = new ImageSize(0, 0);
	
	// 签章图片的格式
	@Expose protected String ImageFMT = "image/png";
	
	// 应用层无需关注
	@Expose protected KeyPair KeyPair;
	
	// 应用层无需关注
	@Expose public boolean IsTSS = false;
	
	@Expose public TimeTag TimeTag;
	
	// 应用层无需关注
	@Expose public cn.org.bjca.anysign.android.api.core.Signer Signer;
	
	// 是否为必需显示的签名项
	public boolean nessesary = true;
	
	// 水平方向的偏移值
	public int xoffset = 0;
	
	// 垂直方向的偏移值
	public int yoffset = 0;
	
	// 该印章是否启用地理位置签名, 默认不启用
	public boolean geoEnabled = false;
	
	// 是否开启签名存证记录
	public boolean enableSignatureRecording = false;
	
	// 签名点数据
	@Expose protected PlainData Points = null;
	
	//扩展属性,外部哈希值, 应用层无需关注
	protected ArrayList<SealBioHash> evidenceHashList = null;
	
	// 是否使用本地密钥对
	public boolean useLocalKeyPair = false;
	
	public int penColor = Color.BLACK;
	public int penSize = 6;
	@Deprecated
	public int doodleAreaWidth = 300;
	public int doodleAreaHeight = 300;
	
	public ISingleInputApi customSignature;
	
	@Deprecated
	public int single_dialog_width = DEFAULT_SINGLE_DIALOG_WIDTH;
	
	@Deprecated
	public int single_dialog_height = DEFAULT_SINGLE_DIALOG_HEIGHT; 

	public float single_width = DEFAULT_SINGLE_WIDTH; 
	public float single_height = DEFAULT_SINGLE_HEIGHT; 
	
	/** 多字模式单字区域大小 */
	public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
	public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;
	
	public MassInputType mass_dlg_type = MassInputType.Scrollable;  
	
	public int mass_words_in_single_line = 10;
	
	private boolean mIsGeneratingKey = false;
	
	public String title;
	public int titleSpanFromOffset;
	public int titleSpanToOffset;
	public String commitment;

	protected SignatureObj(){}

	protected SignatureObj(int cid, SignRule rule, Bitmap sig, String name, boolean nessesary){
		this.Cid = cid;
		this.SignRule = rule;
		this.signature = sig;
		this.name = name;
		this.nessesary = nessesary;
	}
	
	/**
	 * initName is stored in commitment, not name, so name stays null.
	 */
	public SignatureObj(int cid, SignRule signRule, String initName) throws BadFormatException{
		if(null == signRule){
			throw new BadFormatException("parameter signRule could not be null.");
		}
		this.SignRule = signRule;
		this.Cid = cid;
		this.commitment = initName;
		this.nessesary = true;
	}
	
	/**
	 * When the span is valid, the title gets a space on each side of the span and both offsets
	 * shift by one, so they still mark the same characters. An invalid span leaves the title and
	 * offsets as given.
	 */
	public SignatureObj(int cid, SignRule signRule, String dialogTitle, int spanFromOffset, int spanToOffset) throws BadFormatException{
		this.Cid = cid;
		if(null == signRule){
			throw new BadFormatException("parameter signRule could not be null.");
		}
		this.SignRule = signRule;
		this.title = dialogTitle;
		this.titleSpanFromOffset = spanFromOffset;
		this.titleSpanToOffset = spanToOffset;
		this.nessesary = true;
		// Fill space around title span
		if(checkSpanRange()){
			StringBuffer sb = new StringBuffer(this.title);
			sb.insert(this.titleSpanFromOffset, " ");
			// Inserts right after the original end character, which the first space has moved one
			// place later. For example, "abcdef" with span 2..3 ("cd") becomes "ab cd ef", and the
			// new offsets 3..4 still mark "cd".
			sb.insert(this.titleSpanFromOffset + (this.titleSpanToOffset - this.titleSpanFromOffset) + 2, " ");
			this.title = sb.toString();
			this.titleSpanFromOffset = this.titleSpanFromOffset + 1;
			this.titleSpanToOffset = this.titleSpanToOffset + 1;
		}
	}
	
	/**
	 * Valid only when the title is non-null and 0 <= from <= to < length, so the end offset is
	 * inclusive. An empty title always fails.
	 */
	protected boolean checkSpanRange(){
		if(null == this.title || (this.titleSpanFromOffset < 0 || this.titleSpanFromOffset > this.titleSpanToOffset || this.titleSpanToOffset >= this.title.length())){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Does nothing without a bitmap. Otherwise it compresses the bitmap to PNG, recycles it and
	 * sets it to null, then stores the bytes as Base64 without line breaks. Once it has run, the
	 * bitmap is gone, and a second call leaves Image as it is.
	 */
	protected void copyBitmapSigToB64(){
		if(null == signature) return;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.flush();
			// After recycling, the bitmap can no longer be drawn, so only Image holds the
			// signature from here on.
			signature.recycle();
			signature = null;
			this.Image = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public SignRule getSignRule() {
		return SignRule;
	}
	
	/**
	 * Capture options. Only savePicData, off by default, and openFaceDetection, on by default,
	 * have setters and getters.
	 */
	public static class Parameters{
		@Deprecated
		protected boolean takePicOnShowDlg = false;
		@Deprecated
		protected boolean takePicOnComfirmSig = true;
		@Deprecated
		protected boolean takePicDuringSig = false;
		@Deprecated
		protected int takePicDuringSigStartTime = 2;
		@Deprecated
		protected int takePicDuringSigSpan = 2;
		@Deprecated
		protected int takePicDuringSigMaxNum = 1;
		@Deprecated
		protected boolean showPreviewUI = true;
		
		// 是否保存图片数据
		protected boolean savePicData = false;
		
		// 是否开启人脸检测
		protected boolean openFaceDetection = true;
		
		public void setSavePicture(boolean save){
			this.savePicData = save;
		}
		
		public void setOpenFaceDetection(boolean openFaceDetection){
			this.openFaceDetection = openFaceDetection;
		}
		
		public boolean getSavePicData(){
			return this.savePicData;
		}
		
		public boolean getOpenFaceDetection(){
			return this.openFaceDetection;
		}
	}

}
