/*
 * Produces service interface source by delegating to
 * ServiceInterfaceCommonBuilder.makeCommonSource and appending it to an instance buffer that is
 * never cleared, so repeated calls on one instance accumulate output.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type05;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.ServiceInterfaceCommonBuilder;

public class ServiceInterfaceBuilder {

	private StringBuffer buffer = new StringBuffer();

	/**
	 * 서비스 인터페이스 소스를 생산한다.
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao){
		
		buffer.append(ServiceInterfaceCommonBuilder.makeCommonSource(bulet, dao));
		
		return buffer.toString();
	}

}
