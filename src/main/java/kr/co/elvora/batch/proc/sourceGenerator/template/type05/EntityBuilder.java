/*
 * Produces entity source by delegating to EntityCommonBuilder.makeCommonSource and appending it to
 * an instance buffer that is never cleared, so repeated calls on one instance accumulate output.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type05;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.EntityCommonBuilder;

public class EntityBuilder {

	private StringBuffer buffer = new StringBuffer();

	/**
	 * 엔티티 소스를 생산한다.
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao){
		buffer.append(EntityCommonBuilder.makeCommonSource(bulet, dao));
		return buffer.toString();
	}

}
