/*
 * Returns the shared mapper interface builder's output for one program; the buffer is never
 * cleared, so each instance should serve only one makeSource call.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type06;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.MapperInterfaceCommonBuilder;

public class MapperInterfaceBuilder {
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * Mapper Interface 생성
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		
		buffer.append(MapperInterfaceCommonBuilder.makeCommonSource(bulet, dao));
		
		// 리턴
		return this.buffer.toString();
	}
}
