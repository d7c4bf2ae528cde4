package kr.co.elvora.batch.proc.bulet.entity;

/**
 * 소스제너레이터의 요청, 프로그램 정의, 테이블 컬럼·키·검색조건 한 행을 담는 클래스.
 * MyBatis 가 batch.bulet 조회 결과를 이 클래스에 담는다.
 */
public class Bulet {

	private String progrmId;		// 프로그램 아이디
	private String genType;			// 생성 유형 (type01 ~ type06)
	private String pckageNm;		// 패키지명
	private String subPackageId;	// 서브 패키지 아이디
	private String menuNm;			// 메뉴명
	private String relTableName;	// 관련 테이블명
	private String version;			// 생성파일 버전
	private String databaseGubun;	// 데이터베이스 구분 (oracle, mssql, mysql)
	private String keyEmpno;		// 사번 키 컬럼
	private String owner;			// Oracle 소유자
	private String ownerMssql;		// Mssql 소유자
	private String ownerMysql;		// Mysql 소유자
	private String columnName;		// 컬럼명
	private String comments;		// 컬럼 설명
	private String dataType;		// 데이터 타입
	private String dataLength;		// 데이터 길이
	private String cndTy;			// 검색조건 유형 (TXT, TXTLIKE, COMBO ...)
	private String cmmnCode;		// 공통코드
	private boolean overWrite;		// 덮어쓰기 여부
	private boolean multiDeleteGubun;	// 다중삭제 여부
	// 처음 호출 여부 : false 이면 맵퍼 XML 만 생성한다.
	private boolean startChk = true;

	public static Bulet getInstance() {
		return new Bulet();
	}

	public String getProgrmId() {
		return progrmId;
	}
	public void setProgrmId(String progrmId) {
		this.progrmId = progrmId;
	}
	public String getGenType() {
		return genType;
	}
	public void setGenType(String genType) {
		this.genType = genType;
	}
	public String getPckageNm() {
		return pckageNm;
	}
	public void setPckageNm(String pckageNm) {
		this.pckageNm = pckageNm;
	}
	public String getSubPackageId() {
		return subPackageId;
	}
	public void setSubPackageId(String subPackageId) {
		this.subPackageId = subPackageId;
	}
	public String getMenuNm() {
		return menuNm;
	}
	public void setMenuNm(String menuNm) {
		this.menuNm = menuNm;
	}
	public String getRelTableName() {
		return relTableName;
	}
	public void setRelTableName(String relTableName) {
		this.relTableName = relTableName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDatabaseGubun() {
		return databaseGubun;
	}
	public void setDatabaseGubun(String databaseGubun) {
		this.databaseGubun = databaseGubun;
	}
	public String getKeyEmpno() {
		return keyEmpno;
	}
	public void setKeyEmpno(String keyEmpno) {
		this.keyEmpno = keyEmpno;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getOwnerMssql() {
		return ownerMssql;
	}
	public void setOwnerMssql(String ownerMssql) {
		this.ownerMssql = ownerMssql;
	}
	public String getOwnerMysql() {
		return ownerMysql;
	}
	public void setOwnerMysql(String ownerMysql) {
		this.ownerMysql = ownerMysql;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getDataLength() {
		return dataLength;
	}
	public void setDataLength(String dataLength) {
		this.dataLength = dataLength;
	}
	public String getCndTy() {
		return cndTy;
	}
	public void setCndTy(String cndTy) {
		this.cndTy = cndTy;
	}
	public String getCmmnCode() {
		return cmmnCode;
	}
	public void setCmmnCode(String cmmnCode) {
		this.cmmnCode = cmmnCode;
	}
	public boolean isOverWrite() {
		return overWrite;
	}
	public void setOverWrite(boolean overWrite) {
		this.overWrite = overWrite;
	}
	public boolean getMultiDeleteGubun() {
		return multiDeleteGubun;
	}
	public void setMultiDeleteGubun(boolean multiDeleteGubun) {
		this.multiDeleteGubun = multiDeleteGubun;
	}
	public boolean getStartChk() {
		return startChk;
	}
	public void setStartChk(boolean startChk) {
		this.startChk = startChk;
	}
}
