/*
 * Holds one data object's settings and content: its id, owner id, evidence type and index, flags
 * for geolocation, required capture, encoding into the DataGram and saving to storage, and its
 * format, data string, name and external hash. Fields marked @Expose are the ones Gson writes when
 * it is set to skip unmarked fields.
 */
package cn.org.bjca.anysign.android.R3.api;

import com.google.gson.annotations.Expose;

public class DataObj implements Cloneable{
	
	protected static final int TYPE_PHOTO = 0x01;
	protected static final int TYPE_AUDIO = 0x02;
	protected static final int TYPE_VIDEO = 0x03;
	
	// 数据对像的ID
	@Expose public int Cid;
	
	// 当前数据的拥有者的ID
	@Expose protected int OwnerCid = 0;
	
	// 证据类型
	protected int evidenceType = TYPE_PHOTO;
	
	// 证据标识
	protected int evidenceIndex = 0;
	
	// 是否启用地理位置
	@Expose public boolean geoEnabled = false;
	
	// 是否必签项, true: 必须拍摄
	public boolean nessesary = false;
	
	// 是否随DataGram一起编码
	public boolean encodeToDataGram = false;
	
	// 默认为false, 如需要将数据对象保存到SD卡请指定
	public boolean saveContentToRom = false;
	
	@Expose  public String Format;
	
	@Expose protected String Data = null;
	
	@Expose public String Name;
	
	// 外部哈希值
	@Expose protected String PointHash;
	
	protected DataObj(){};
	
	protected DataObj(int cid, String data, String name, boolean nessesary, boolean toDataGram){
		this.Cid = cid;
		this.Data = data;
		this.Name = name;
		this.nessesary = nessesary;
		this.encodeToDataGram = toDataGram;
	}
	
	/**
	 * The public constructor sets only the id and DataGram flag, so Data and Name stay null; only
	 * the protected constructor fills them.
	 */
	public DataObj(int cid, boolean toDataGram){
		this.Cid = cid;
		this.encodeToDataGram = toDataGram;
	}
	
	public String getData(){
		return Data;
	}
}
