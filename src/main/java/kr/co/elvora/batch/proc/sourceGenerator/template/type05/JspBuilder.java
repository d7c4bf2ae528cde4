/*
 * Generates a JSP page that pairs a search grid with an edit form for the table named by the
 * Bulet. makeSource asks the Dao for the table's columns and key columns and writes its output in
 * five parts in order: the first common block, one search input per key column, the second common
 * block, a two-pane layout, and the third common block. The two-pane layout puts the grid on the
 * left and a save form on the right. The save form lists key columns first, then the other
 * columns. All output goes into the instance buffer, which is never cleared, so a second call on
 * one instance returns both pages joined.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type05;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.proc.sourceGenerator.template.common.JspCommonBuilder;
import kr.co.elvora.batch.share.Util;

public class JspBuilder {

	private StringBuffer buffer = new StringBuffer();

	public String makeSource(Bulet bulet, Dao dao){
		// 패키지id,서브패키지id,프로그램ID
		String pckageId = Util.toCamelCase(bulet.getPckageNm());
		String subPckageId = Util.toCamelCase(bulet.getSubPackageId());
		String programId = Util.toCamelCase(bulet.getProgrmId());

		String tableName = Util.nvlStr(bulet.getRelTableName());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		// The upper-cased program id is appended to every generated element id (search inputs,
		// save inputs, grid, count span, form), so the script that uses this page must build ids
		// the same way.
		String s_TableName = Util.toFirstUpperCase(programId);

		// 해당 테이블 컬럼
		List<Bulet> tableColumns = dao.selectTableColumn(tableName);
		// xml 예외 컬럼  // regDt,regId,uptDt,uptId
		List<String> excptColums = Arrays.asList(new String[] {"regDt","regId","uptDt","uptId"});
		// 검색 조건
		List<Bulet> condColumnList = dao.selectCondList(bulet);
		// 검색바 메뉴명
		String s_menuName = menuName.replace("관리", "");
		// 키컬럼 확인(1개일 경우?)
		List<String> keyColumn = dao.selectTableKeyColumn(tableName);
		// 키컬럼 확인(다수일 경우)
		List<Bulet> keyColumnList = dao.selectTableKeyColumns(tableName);
		// return list (key만)
		List<String> returnList = new ArrayList<>();
		// 현재일자
		String s_nowDt = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

		/*
		 * Return List(Key List)
		 */
		keyColumnList.stream().forEach( mapper -> {
			String key = Util.toCamelCase(mapper.getColumnName());
			returnList.add(key);
		});

		// The search inputs appended next sit between this block and makeCommonSource2, so this
		// order fixes where they land in the page.
		buffer.append(JspCommonBuilder.makeCommonSource1(bulet, dao));
		
		/*
		 * 검색바
		 */
		keyColumnList.stream().forEach(mapper -> {
			// ID
			String key = Util.toCamelCase(mapper.getColumnName());
			// String concatenation writes a null comment as the text "null", so a key column
			// without a comment shows "null" as its label.
			String value = mapper.getComments();
			String typeYn = mapper.getColumnName();
			String empno = mapper.getKeyEmpno();
			
			//태그설정
			String tagKey = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit"
				+ Util.toFirstUpperCase(key)
				+ "\"/> -->";
			
			// Each key column gives one search input named by its camel-cased column name, with id
			// key + "SearchForm" + s_TableName; the transText tag after the label stays inside an
			// HTML comment, so it is not rendered.
			buffer.append("                        <li><span class=\"span\">"
					+ value
					+ tagKey
					+ "</span>"
					+ "<input name=\"" + key
					+ "\" id=\"" + key + "SearchForm" + s_TableName + "\"></li>\n");
			
		});
		
		buffer.append(JspCommonBuilder.makeCommonSource2(bulet, dao));
		
		buffer.append("        <div class=\"flex\">\n");
		buffer.append("            <div class=\"item4\">\n");
		buffer.append("                <!-- flex div 밑에 item3,item4,item5,item6(**왼쪽**영역%기준) 변경해서 사용가능, 좌/우측 같은이름으로 -->\n");
		buffer.append("                <!-- 타이틀영역 -->\n");
		buffer.append("                <div class=\"div_title\">\n");
		buffer.append("                    <div class=\"left\"> <!-- 타이틀영역(좌측) //-->\n");
		buffer.append("                        <!-- <span class=\"s_tit\"><i class=\"axi axi-chevron-right\"></i>그리드 타이틀 영역</span> -->\n");
		// Starts at 0; it is the grid's count label, identified by spanCntSearchForm plus the
		// table suffix.
		buffer.append("                        <span class=\"table_sumnum\" id=\"spanCntSearchForm")
			.append(s_TableName).append("\">0</span>\n");
		buffer.append("                    </div>\n");
		buffer.append("                    <div class=\"right\"><!-- 타이틀영역(우측) //-->\n");
		buffer.append("                    </div>\n");
		buffer.append("                </div>\n");
		buffer.append("                <div class=\"mt5 outer_line_grid\">\n");
		buffer.append("                    <div class=\"dhtml_line\"> <!-- 페이징이 있을 경우 dhtml_line_paging 사용 --> \n");
		// The grid height is fixed at the viewport minus 120px, matching the form pane's
		// min-height below so the two panes line up.
		buffer.append("                        <div class=\"dhtml_grid\" id=\"").append("dataList").append(s_TableName).append("\" style=\"height:calc(100vh - 120px);\"> <!-- 그리드 영역 -->\n");
		buffer.append("                        </div>\n");
		buffer.append("                    </div>\n");
		// The paging container is written inside an HTML comment, so it has no effect until a
		// developer uncomments it in the generated file.
		buffer.append("                    <!-- 페이징 부분 여기에 추가 \n");
		buffer.append("                    <div class=\"ac paging\" id=\"").append("divPaging").append(s_TableName).append("\">\n");
		buffer.append("                    </div> -->\n");
		buffer.append("                </div>\n");
		buffer.append("            </div><!-- //왼쪽 영역 item4 end -->\n");
		buffer.append("\n");
		buffer.append("            <div class=\"item4\">\n");
		buffer.append("                <!-- flex div 밑에 item3,item4,item5,item6(**왼쪽**영역%기준) 변경해서 사용가능, 좌/우측 같은이름으로 -->\n");
		buffer.append("                <div class=\"div_title\">\n");
		buffer.append("                    <!-- \n");
		buffer.append("                    <div class=\"left\"></div>\n");
		buffer.append("                    <div class=\"right\"></div>\n");
		buffer.append("                    -->\n");
		buffer.append("                </div>\n");
		buffer.append("                <div class=\"mt5 outer_line_form\" style=\"min-height:calc(100vh - 120px);\">\n");
		buffer.append("                    <div class=\"detail_type01\">\n");
		// Every input appended below lives in this form, whose id is saveForm plus the table
		// suffix.
		buffer.append("                        <form id=\"").append("saveForm").append(s_TableName).append("\">\n");
		buffer.append("                            <table>\n");
		buffer.append("                                <caption>").append(s_menuName)
			.append("<!-- <taglibs:transText progrmId=\"default\" key=\"tit")
			.append(s_TableName)
			.append("\"/> --></caption>\n");
		buffer.append("                                <colgroup>\n");
		buffer.append("                                    <col width=\"100\">\n");
		buffer.append("                                    <col width=\"\">\n");
		buffer.append("                                </colgroup>\n");

		
		/*
		 * Key 컬럼
		 */
		keyColumnList.stream().forEach(mapper -> {
			String id = Util.toCamelCase(mapper.getColumnName());	// ID
			String name = mapper.getComments();						// 설명
			String typeYn = mapper.getColumnName();
			
			//태그설정
			String tagKey = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit"
				+ Util.toFirstUpperCase(id)
				+ "\"/> -->";
			
			String comlumnSize = mapper.getDataLength();
			buffer.append("                                <tr>\n");
			// Key rows carry the essential_icon class and a required input, which marks them as
			// mandatory, unlike the plain rows written later.
			buffer.append("                                    <th class=\"essential_icon\">"
				+ name + tagKey + "</th>" + "\n");
			// getDataLength is a String appended as is, so a null length writes maxlength="null"
			// into the page.
			buffer.append("                                    <td>"
					+ "<input required=\"true\" type=\"text\" name=\"" + id
					+ "\" id=\"" + id + "SaveForm" + s_TableName
					+ "\" maxlength=\"" + comlumnSize + "\" style=\"width: 50%\"/></td>\n");
			
			buffer.append("                                </tr>\n");
		});
		
		
		// Columns keep the order the Dao returned. For example, with key userId, a column whose
		// camel-cased name is userNm becomes a row, while regDt is dropped by the exception list.
		tableColumns
		.stream()
			.filter( mapper -> !returnList.contains(Util.toCamelCase(mapper.getColumnName())))		// (1) key 컬럼(제외)
			.filter( mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))	// (2) 예외 컬럼(제외)
			.forEach( mapper -> {															// (3) 일반 컬럼(수집)
				
			String id = Util.toCamelCase(mapper.getColumnName());	// ID
			String name = mapper.getComments();						// 설명
			String typeYn = mapper.getColumnName();
			
			//태그설정
			String tagKey = "<!-- <taglibs:transText progrmId=\"default\" key=\"tit"
				+ Util.toFirstUpperCase(id)
				+ "\"/> -->";
			
			String comlumnSize = mapper.getDataLength();
			buffer.append("                                <tr>\n");
			buffer.append("                                    <th>"
				+ name + tagKey + "</th>" + "\n");
			// These rows match the key rows except that they lack the required attribute and the
			// essential_icon class.
			buffer.append("                                    <td>"
					+ "<input type=\"text\" name=\"" + id
					+ "\" id=\"" + id + "SaveForm" + s_TableName
					+ "\" maxlength=\"" + comlumnSize + "\" style=\"width: 50%\"/></td>\n");
			
			buffer.append("                                </tr>\n");
		});
		
		buffer.append("                            </table>\n");
		buffer.append("                        </form>\n");
		buffer.append("                    </div>  <!--//detail_type01--> \n");
		// A second form's markup is written as an HTML comment, as a template a developer can
		// enable.
		buffer.append("                    <!-- 폼이 두개인 경우 아래 추가 \n");
		buffer.append("                    <div>\n");
		buffer.append("                        <div class=\"div_title\">\n");
		buffer.append("                            <div class=\"left ml5\"></div>\n");
		buffer.append("                            <div class=\"right mr5\"></div>\n");
		buffer.append("                        </div>\n");
		buffer.append("                        <div class=\"mt5\">\n");
		buffer.append("                            <div class=\"detail_type01\">\n");
		buffer.append("                            </div>\n");
		buffer.append("                        </div>\n");
		buffer.append("                    </div>\n");
		buffer.append("                    폼이 두개인 경우 여기까지 추가 --> \n");
		buffer.append("                </div>  <!--// outer_line_form -->\n");
		buffer.append("            </div><!-- //오른쪽 영역 item4 end -->\n");
		buffer.append("            <!-- 3단 일때 추가! 3단일때 다른 div 클래스명도 item4으로 변경후 사용 \n");
		buffer.append("            <div class=\"item4\"></div>\n");
		buffer.append("             --> \n");
		buffer.append("        </div><!-- //flex end -->\n");
		// Closes wrapper_con. No append in this method opens that div.
		buffer.append("    </div>").append("<!-- //wrapper_con end -->\n");
		
		// The third common block must come last, after the layout closes.
		buffer.append(JspCommonBuilder.makeCommonSource3(bulet, dao));


		// Returns everything in the buffer, including output left from any earlier call on this
		// instance.
		return buffer.toString();
	}
	
}
