/*
 * Produces validator source by delegating to ValidatorCommonBuilder.makeCommonSource and appending
 * it to an instance buffer that is never cleared, so repeated calls on one instance accumulate
 * output.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type05;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.ValidatorCommonBuilder;

public class ValidatorBuilder {

	private StringBuffer buffer = new StringBuffer();

	/**
	 * 밸리데터 소스를 생산한다.
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao){
		buffer.append(ValidatorCommonBuilder.makeCommonSource(bulet, dao));
		
		return buffer.toString();
	}

}
