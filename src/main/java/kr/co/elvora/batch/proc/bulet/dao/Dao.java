/*
 * Wraps MyBatis queries in the batch.bulet namespace for the source generator. Before each
 * selectList call, every method stamps the three schema owner names onto a Bulet parameter. Those
 * names are read once per instance from the shared properties, so the mapped SQL receives them
 * with every query. On a failure, the error goes to the project exception class and the method
 * returns null instead of throwing, so callers must check for null.
 */
package kr.co.elvora.batch.proc.bulet.dao;

import java.util.List;

import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.PropertiesInfo;
import kr.co.elvora.batch.share.exception;

import org.apache.ibatis.session.SqlSession;

public class Dao {
	
	private SqlSession sqlSession = null;
	
	private PropertiesInfo properties = PropertiesInfo.getInstance();
	
	/**
	 * All three owners are set on every parameter whatever database the session targets, so one
	 * parameter object serves the Oracle, MSSQL and MySQL sessions alike.
	 */
	private String owner = properties.getProperty("Globals.jdbc.oracle.username");
	private String ownerMssql = properties.getProperty("Globals.jdbc.mssql.username");
	private String ownerMysql = properties.getProperty("Globals.jdbc.mysql.username");
	
	/**
	 * Prints the three owner values to standard output so the configured schemas show in the batch
	 * log. The session is supplied by the caller and is never closed here.
	 */
	public Dao(SqlSession sqlSession) {
		System.out.println(">>> Oracle owner : [" + owner + "]");
		System.out.println(">>> Mssql owner : [" + ownerMssql + "]");
		System.out.println(">>> Mysql owner : [" + ownerMysql + "]");
		this.sqlSession = sqlSession;
	}
	
	/**
	 * Mutates the caller's object: after this call param keeps the owner fields, and any later
	 * query that reuses the same object sees them too.
	 */
	public List<Bulet> selectProgList(Bulet param){
		try {
			
			param.setOwner(owner);
			param.setOwnerMssql(ownerMssql);
			param.setOwnerMysql(ownerMysql);
			
			return sqlSession.selectList("batch.bulet.selectProgList", param);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	
	public List<Bulet> selectTableList(Bulet param){
		try {
			
			param.setOwner(owner);
			param.setOwnerMssql(ownerMssql);
			param.setOwnerMysql(ownerMysql);

			return sqlSession.selectList("batch.bulet.selectTableList", param);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	
	public List<Bulet> selectTableColumn(Bulet param){
		try {
			
			param.setOwner(owner);
			param.setOwnerMssql(ownerMssql);
			param.setOwnerMysql(ownerMysql);
			
			return sqlSession.selectList("batch.bulet.selectTableColumn", param);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	
	/**
	 * Overload for callers that have only a table name. It builds a fresh Bulet holding
	 * relTableName and the owners, so no caller object is changed.
	 */
	public List<Bulet> selectTableColumn(String param){
		try {
			
			Bulet bulet = new Bulet();
			bulet.setRelTableName(param);
			bulet.setOwner(owner);
			bulet.setOwnerMssql(ownerMssql);
			bulet.setOwnerMysql(ownerMysql);
			
			return sqlSession.selectList("batch.bulet.selectTableColumn", bulet);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	
	/**
	 * Same table-name lookup shape as the overload above, but the rows are typed as plain strings
	 * rather than Bulet.
	 */
	public List<String> selectTableKeyColumn(String param){
		try {
			
			Bulet bulet = new Bulet();
			bulet.setRelTableName(param);
			bulet.setOwner(owner);
			bulet.setOwnerMssql(ownerMssql);
			bulet.setOwnerMysql(ownerMysql);
			
			return sqlSession.selectList("batch.bulet.selectTableKeyColumn", bulet);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	
	public List<Bulet> selectTableKeyColumns(String param){
		try {
			
			Bulet bulet = new Bulet();
			bulet.setRelTableName(param);
			bulet.setOwner(owner);
			bulet.setOwnerMssql(ownerMssql);
			bulet.setOwnerMysql(ownerMysql);
			
			return sqlSession.selectList("batch.bulet.selectTableKeyColumns", bulet);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	
	/**
	 * Uses the same name-only parameter as the key-column lookups. A null return means the query
	 * failed; an empty list means it found no rows.
	 */
	public List<String> selectTableComments(String param){
		try {	
			
			
			Bulet bulet = new Bulet();
			bulet.setRelTableName(param);
			bulet.setOwner(owner);
			bulet.setOwnerMssql(ownerMssql);
			bulet.setOwnerMysql(ownerMysql);
			
			return sqlSession.selectList("batch.bulet.selectTableComments", bulet);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	
	public List<Bulet> selectCondList(Bulet param){
		try {
			
			param.setOwner(owner);
			param.setOwnerMssql(ownerMssql);
			param.setOwnerMysql(ownerMysql);
			
			return sqlSession.selectList("batch.bulet.selectCondList", param);
		}catch (Exception e) {
			new exception(new Throwable(), e);
			return null;
		}
	}
	

}
