/*
 * Returns the shared service implementation builder's output for one program; the buffer is never
 * cleared, so each instance should serve one makeSource call.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type06;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.ServiceImplCommonBuilder;

public class ServiceImplBuilder {
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * ServiceImpl 생성
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		
		buffer.append(ServiceImplCommonBuilder.makeCommonSource(bulet, dao));
		
		// 리턴
		return this.buffer.toString();
	}
}
