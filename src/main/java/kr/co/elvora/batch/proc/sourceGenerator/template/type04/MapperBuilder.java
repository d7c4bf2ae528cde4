/*
 * Builds a MyBatis mapper XML for one program and returns it as a string. The namespace and the
 * four statement ids are derived from the same package values and program id that the mapper
 * interface builder uses. That lets each generated interface method bind to its statement. Only
 * the list query gets a WHERE clause, made of two optional registration-date bounds.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperBuilder {
	/**
	 * makeSource appends to this buffer without clearing it, so use one instance per generated
	 * file.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * Mapper 소스 생성
	 *
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		/*변수*/
		String pckageNm = Util.toCamelCase(bulet.getPckageNm());
		String subPckageNm = Util.toCamelCase(bulet.getSubPackageId());
		String progrmId = Util.toCamelCase(bulet.getProgrmId());
		// Despite its name, this value comes from the program id. The statement ids therefore come
		// out as select<Id>List, select<Id>, save<Id> and delete<Id>, matching the interface
		// method names exactly.
		String relTableName = Util.toCamelCase(bulet.getProgrmId());

		/*패키지명*/
		String packageName = "kr.co.elvora.api." + pckageNm + "." + subPckageNm + "." + progrmId + ".service.mapper." + (Util.toFirstUpperCase(progrmId) + "Mapper");

		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buffer.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\"\n");
		buffer.append("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\n");
		buffer.append("\n");
		// The namespace is the fully qualified name of the generated interface. Package hr,
		// sub-package emp and program userInfo give
		// kr.co.elvora.api.hr.emp.userInfo.service.mapper.UserInfoMapper, and MyBatis binds the
		// interface methods to statements through it.
		buffer.append("<mapper namespace=\"" + packageName + "\">\n");
		buffer.append("\n");
		// The SQL comment repeats the full statement name so the statement can be recognized in
		// the executed SQL. The trim tag emits WHERE only when at least one condition is present,
		// and it strips the leading AND from the first one.
		buffer.append("    <select id=\"select" + Util.toFirstUpperCase(relTableName) + "List\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
		buffer.append("        /* " + packageName + ".select" + Util.toFirstUpperCase(relTableName) + "List */\n");
		buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");
		buffer.append("            <if test=\"sRegDt != null and sRegDt != ''\">\n");
		buffer.append("                <![CDATA[\n");
		// CDATA keeps the comparison signs from being read as XML. The start day is padded with
		// 000000 and the end day with 235959 before parsing with YYYY-MM-DDHH24MISS, so both the
		// first and last day are fully included.
		buffer.append("                AND REG_DT >= TO_DATE(#{sRegDt} || '000000','YYYY-MM-DDHH24MISS')\n");
		buffer.append("                ]]>\n");
		buffer.append("            </if>\n");
		buffer.append("            <if test=\"eRegDt != null and eRegDt != ''\">\n");
		buffer.append("                <![CDATA[\n");
		buffer.append("                AND REG_DT <= TO_DATE(#{eRegDt} || '235959','YYYY-MM-DDHH24MISS')\n");
		buffer.append("                ]]>\n");
		buffer.append("             </if>\n");
		buffer.append("        </trim>\n");
		buffer.append("    </select>\n");
		buffer.append("\n");
		buffer.append("    <select id=\"select" + Util.toFirstUpperCase(relTableName) + "\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
		buffer.append("        /* " + packageName + ".select" + Util.toFirstUpperCase(relTableName) + " */\n");
		buffer.append("    </select>\n");
		buffer.append("\n");
		// The save statement is written as an update element, in line with the interface's void
		// save method.
		buffer.append("    <update id=\"save" + Util.toFirstUpperCase(relTableName) + "\" parameterType=\"EgovMapForNull\">\n");
		buffer.append("        /* " + packageName + ".save" + Util.toFirstUpperCase(relTableName) + " */\n");
		buffer.append("    </update>\n");
		buffer.append("\n");
		buffer.append("    <delete id=\"delete" + Util.toFirstUpperCase(relTableName) + "\" parameterType=\"EgovMapForNull\">\n");
		buffer.append("        /* " + packageName + ".delete" + Util.toFirstUpperCase(relTableName) + " */\n");
		buffer.append("    </delete>\n");

		buffer.append("</mapper>\n");

		return this.buffer.toString();
	}
}
