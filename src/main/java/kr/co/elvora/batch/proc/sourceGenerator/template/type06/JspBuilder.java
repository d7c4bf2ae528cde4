/*
 * Generates the text of a JSP search screen for one program from its metadata record and the data
 * access object. makeSource appends these sections in order: the first shared section, one
 * labelled search input per key column of the related table, the second shared section, a count
 * label and grid container, and the third shared section. It then returns everything in the
 * buffer. Element ids carry a suffix built from the program id, so they differ between generated
 * screens.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type06;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.JspCommonBuilder;
import kr.co.elvora.batch.share.Util;

public class JspBuilder {
	/**
	 * Accumulates across calls and is never cleared, so one instance should generate one screen; a
	 * second makeSource call returns the first screen's text followed by the new one.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * 화면생성
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		
		String K_Bizcls = Util.toCamelCase(bulet.getPckageNm());
		String K_SubBizcls = Util.toCamelCase(bulet.getSubPackageId());
		String K_Program = Util.toCamelCase(bulet.getProgrmId());
		String K_TableName = Util.nvlStr(bulet.getRelTableName());
		String E_MenuName = Util.nvlStr(bulet.getMenuNm());
		
		// Id suffix for the search inputs, count label and grid: the camel-cased program id passed
		// through toFirstUpperCase.
		String s_TableName = Util.toFirstUpperCase(K_Program);
		//---------------------------------------------------------------------
		// Table 컬럼정보(겁색조건 여부)
		//---------------------------------------------------------------------
		List<Bulet> columnList = dao.selectTableColumn(K_TableName);
		List<String> auditColumnList = Arrays.asList("regDt","regId","uptDt","uptId");

		//---------------------------------------------------------------------
		// 검색 조건 정보
		//---------------------------------------------------------------------
		List<Bulet> conditionList = dao.selectCondList(bulet);

		E_MenuName = E_MenuName.replace("관리", "");

		List<String> maps = dao.selectTableKeyColumn(K_TableName);
		List<Bulet> maps2 = dao.selectTableKeyColumns(K_TableName);
		List<String> keyList = new ArrayList<String>();

		// 생성일자
		String sysdate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		
		maps2.stream().forEach(mapper ->{
			keyList.add( Util.toCamelCase(mapper.getColumnName()) );
		});

		// The key column inputs below must stay between the first and second shared sections,
		// because buffer order is page order.
		buffer.append(JspCommonBuilder.makeCommonSource1(bulet, dao));

		// 키 컬럼별 검색 입력항목
		maps2.stream().forEach(mapper ->{
			// For each key column, the input name is the camel-cased column name and its id adds
			// SearchForm plus the suffix; a null column comment is concatenated into the label as
			// the text null.
			String K_COLUMN_NAME = Util.toCamelCase(mapper.getColumnName());
			String E_COMMENTS = mapper.getComments();
			String I_COL_NM_TITLE_VALUE = mapper.getColumnName();
				
			buffer.append("                        <li>");
			buffer.append("<span class=\"span\">"+E_COMMENTS+"<!-- <taglibs:transText progrmId=\"default\" key=\"tit"+Util.toFirstUpperCase(K_COLUMN_NAME)+"\"/> -->"+"</span>");
			buffer.append("<input name=\""+K_COLUMN_NAME+"\" id=\""+K_COLUMN_NAME+"SearchForm"+s_TableName+"\"></li>\n");
		});


		buffer.append(JspCommonBuilder.makeCommonSource2(bulet, dao));

		buffer.append("        <div class=\"flex\">\n");
		buffer.append("            <div class=\"item\" style=\"width:calc(100% - 1px);\">\n");
		buffer.append("                <div class=\"div_title\">\n");
		buffer.append("                <span class=\"table_sumnum\" id=\"spanCntSearchForm"+s_TableName+"\">0</span>\n");
		buffer.append("                </div>\n");
		buffer.append("                <div class=\"mt5 outer_line_grid\" id=\"div1_dataList"+s_TableName+"\">\n");
		buffer.append("                    <div class=\"dhtml_line\"> <!-- 페이징이 있을 경우 dhtml_line_paging 사용 --> \n");
		buffer.append("                        <div class=\"dhtml_grid\" id=\"dataList"+s_TableName+"\" style=\"height:calc(100vh - 120px);\"> <!-- 그리드 영역 -->\n");
		buffer.append("                        </div>\n");
		buffer.append("                    </div>\n");
		// The paging container is emitted inside an HTML comment.
		buffer.append("                    <!-- 페이징 부분 여기에 추가 \n");
		buffer.append("                    <div class=\"ac paging\" id=\"divPaging"+s_TableName+"\">\n");
		buffer.append("                    </div> -->\n");
		buffer.append("                </div>\n");
		buffer.append("            </div>\n");
		buffer.append("        </div>\n");
		buffer.append("    </div>\n");

		
		buffer.append(JspCommonBuilder.makeCommonSource3(bulet, dao));
		
		
		// 리턴
		return this.buffer.toString();
	}
}
