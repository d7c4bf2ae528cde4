/*
 * Builds controller source text for a Bulet and Dao by handing the whole job to
 * ControllerCommonBuilder and adding nothing of its own.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type06;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.ControllerCommonBuilder;

public class ControllerBuilder {
	private StringBuffer buffer;

	public ControllerBuilder() {
		buffer = new StringBuffer();
	}

	/**
	 * The buffer is never reset, so calling this twice on one instance returns both results joined
	 * together.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		buffer.append(ControllerCommonBuilder.makeCommonSource(bulet, dao));
		return buffer.toString();
	}
}
