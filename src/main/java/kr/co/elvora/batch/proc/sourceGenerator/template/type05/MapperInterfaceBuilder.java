/*
 * Produces the mapper interface source by delegating to
 * MapperInterfaceCommonBuilder.makeCommonSource and appending it to an instance buffer that is
 * never cleared, so calls on one instance accumulate.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type05;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.MapperInterfaceCommonBuilder;

public class MapperInterfaceBuilder {

	private StringBuffer buffer = new StringBuffer();

	/**
	 * 매퍼인터페이스를 생산한다.
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao){
		buffer.append(MapperInterfaceCommonBuilder.makeCommonSource(bulet, dao));
			
		
		return buffer.toString();
	}

}
