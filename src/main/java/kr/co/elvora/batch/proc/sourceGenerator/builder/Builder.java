/*
 * Defines the ten generation steps a concrete generator must supply, each taking the program
 * description (Bulet) and the database access object, and each allowed to throw.
 * BuildDirector.construct calls all ten in a fixed order when startChk is set, and only makeMapper
 * otherwise.
 */
package kr.co.elvora.batch.proc.sourceGenerator.builder;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;

public abstract class Builder {
	public abstract void makeEntity(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeMapperInterface(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeMapper(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeServiceInterface(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeServiceImpl(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeController(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeView(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeValidator(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeJsp(Bulet bulet,Dao dao)throws Exception;
	public abstract void makeJs(Bulet bulet, Dao dao) throws Exception;
}
