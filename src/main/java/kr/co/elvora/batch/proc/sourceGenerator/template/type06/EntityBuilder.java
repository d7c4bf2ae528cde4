/*
 * Builds entity source text for a Bulet and Dao by handing the whole job to EntityCommonBuilder
 * and adding nothing of its own.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type06;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.EntityCommonBuilder;

public class EntityBuilder {
	
	private StringBuffer buffer;
	
	public EntityBuilder() {
		buffer = new StringBuffer();
	}

	/**
	 * The buffer is never reset, so a second call on the same instance returns the earlier output
	 * followed by the new one.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		buffer.append(EntityCommonBuilder.makeCommonSource(bulet, dao));
		return buffer.toString();
	}

}
