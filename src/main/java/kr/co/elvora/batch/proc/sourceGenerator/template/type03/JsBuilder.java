/*
 * Generates the complete client-side JavaScript for a grid-and-detail management screen over one
 * database table and returns it as one string. makeSource first reads the table's key columns, all
 * columns and commented key columns through the Dao. It then appends fixed text and per-column
 * fragments to the buffer field in page order: header, globals, load sequence, grid setup, event
 * wiring, search, detail, duplicate check, save, remove, Excel export and sorting. Every generated
 * function name, element id and request path carries a suffix derived from the program id. Four
 * audit columns are left out of the grid, form, save and export lists.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class JsBuilder {
	/**
	 * Holds the generated script. It is never cleared, so a second makeSource call on the same
	 * instance returns the first script followed by the second.
	 */
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Set to 1 before the grid-column loop and raised once per included column, so afterwards it
	 * equals the number of included columns plus one; the filler-column test reads it.
	 */
	int idx = 0;
	/**
	 * Grows by one entry per included column, ",int" when the data type contains "number" and
	 * ",str" otherwise. It is not reset between calls. Example: NUMBER and VARCHAR2 columns turn
	 * "str,str" into "str,str,int,str".
	 */
	String sortList = "str,str";
	
	/**
	 * Builds the script by pure concatenation. The generated functions call each other by the
	 * suffixed names built here, so a name changed in one append must also change in every other
	 * append that uses it. With s_TableName "UserMng", the grid is dhxGridUserMng and the save
	 * form is '#saveFormUserMng'.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		String currentDate = Util.dateTimeToString(new java.sql.Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		// Suffix for every generated identifier and element id, and the tail of each request path
		// after programId, e.g. programId + "/search" + s_TableName.
		String s_TableName = Util.toFirstUpperCase(programId);
		// Key column names drive search parameters, row lookup, duplicate checks and deletion; the
		// full column list drives the grid, the form fields, saving and Excel.
		List<String> keycolumns = dao.selectTableKeyColumn(tableName);
		List<Bulet> columns = dao.selectTableColumn(tableName);
		dao.selectCondList(bulet);
		// Key columns together with their comments, used only to word the alert texts in the
		// duplicate check and remove functions.
		List<Bulet> keyColumnsComment = dao.selectTableKeyColumns(tableName);
		// Compared with camel-cased column names, so a column is excluded only when its camel-case
		// form matches one of these four exactly.
		List<String> excptColums = Arrays.asList("regDt","regId","uptDt","uptId");
		String insertColumArrString = "";
		
		// header
		buffer.append("/**\n");
		buffer.append(" *    프로그램       : " + menuName + " 관리 화면 javascript\n");
		buffer.append(" *    작성자        : 홍길동\n");
		buffer.append(" *    작성일자       : " + currentDate + "\n");
		buffer.append(" *    사용테이블      : " + tableName + "\n");
		buffer.append(" **/\n");

		// global
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <전역변수 선언>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		// Shared state of the generated screen. fadeRegs and fadeMode record which fade transition
		// the save form last made. modifyAt tells the save callback whether an existing row was
		// being edited. keyDuplication tells fn_Save whether to run the duplicate-key check first.
		buffer.append("var fadeRegs = false;\n");
		buffer.append("var fadeMode = true;\n");
		buffer.append("var modifyAt = true;\n");
		buffer.append("var keyDuplication = false;\n");

		// on load
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <페이지 로딩시 공통함수 호출>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		// The load order matters: the grid must exist before cf_SetEventListener attaches to it,
		// and cf_SetBinding runs the first search only after the search form has been cleared.
		buffer.append("$(function() {\n");
		buffer.append("    cf_InitParam" + s_TableName + "();\n");
		buffer.append("    cf_SetComponents" + s_TableName + "();\n");
		buffer.append("    cf_SetEventListener" + s_TableName + "();\n");
		buffer.append("    cf_InitForm" + s_TableName + "();\n");
		buffer.append("    cf_SetBinding" + s_TableName + "();    \n");
		buffer.append("    gf_IframeHeightResize(true);\n");
		buffer.append("});\n");

		// mainFunc
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <공통함수 구현>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		buffer.append("var cf_InitParam" + s_TableName + " = function() {\n");
		buffer.append("    gf_SetMenuPath();\n");
		// With ignore set to '', the validation plugin does not skip hidden fields when fn_Save
		// calls validate().form().
		buffer.append("    $('#saveForm" + s_TableName + "').validate({ errorElement: 'div', ignore: '' });\n");
		buffer.append("    // 페이징 환경설정 적용\n");
		buffer.append("    gf_SettingPgngUnit('pageingForm" + s_TableName + "');\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var dhxGrid" + s_TableName + ";\n");
		buffer.append("var cf_SetComponents" + s_TableName + " = function() {\n");
		buffer.append("    var dhxGrid" + s_TableName + "HeaderInfo = [];\n");
		// The first two grid columns are fixed. rnum is excluded from sorting in fn_SortGridList.
		// The selYn checkbox column is toggled by checkAll and read by the remove functions.
		buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader(gv_TitNum, '40', 'center', 'str', 'ro', false, 'rnum', '', '')); /* 번호 */\n");
		buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('<input type=\"checkbox\" id=\"checkAll" + s_TableName + "\" />', '40', 'center', 'na', 'ch', false, 'selYn', '', '')); // /* 선택  */\n");
		
		// grid component
		idx = 1;
		// Counts the columns that get a grid entry. idx equals this count only when the loop
		// reaches the last included column.
		long count = columns.stream().filter(col -> !excptColums.contains(Util.toCamelCase(col.getColumnName()))).count();
		columns.stream().forEach(col -> {     
			String column = Util.toCamelCase(col.getColumnName()); 
			String gridColumn = "gf_LocaleTrans('default', 'tit"+Util.toFirstUpperCase(column)+"')";
			String comments = col.getComments();
			String columnName = col.getColumnName();
			
			if(!excptColums.contains(column)) {
				String length = "100";
				if(count == idx) 		length = "100";
				else 					length = "100";
				
				// Picks alignment and sort type from the column name. A name containing "_AT"
				// after its first character, e.g. USE_AT, gives center/str. SUPPLY_AMT or VAT_TAX
				// gives right/int. Anything else gives center/str. The "_AT" test runs first, so a
				// name containing both patterns takes the first branch.
				if(columnName.indexOf("_AT") > 0) {
					buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('"+comments+"', '"+length+"', 'center', 'str', 'ro', false, '"+column+"', '', '')); /* "+gridColumn+" */\n");
				} else if(columnName.indexOf("_AMT") > 0 || columnName.indexOf("_TAX") > 0) {
					buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('"+comments+"', '"+length+"', 'right', 'int', 'ro', false, '"+column+"', '', '')); /* "+gridColumn+" */\n");
				} else {
					buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('"+comments+"', '"+length+"', 'center', 'str', 'ro', false, '"+column+"', '', '')); /* "+gridColumn+" */\n");
				}
				
				// sort list
				if(col.getDataType().toLowerCase().indexOf("number") >= 0) {
					this.sortList += ",int";
				} else {
					this.sortList += ",str";
				}
				
				idx++;
			}
		});
		
		// idx exceeds 9 once nine columns are included. Example: nine included columns leave idx
		// at 10, so a tenth header with width '*' is appended after them.
		if(idx > 9) {
			buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('', '*', 'center', 'str', 'ro', false, '', '', '')); /* 컬럼수가 10이상일 경우 좌우 스크롤이 생기도록 더미를 붙였음 개발시 필요에 따라 삭제해도 무방함 */\n");
		}
		
		// 'dataList' plus the suffix is the element that holds the grid. The search callback uses
		// the same id to show and remove its no-data message.
		buffer.append("    dhxGrid" + s_TableName + " = gf_MakeDhxGrid('dataList" + s_TableName + "', dhxGrid" + s_TableName + "HeaderInfo, true, false, false);\n");
		buffer.append("    dhxGrid" + s_TableName + ".enableAutoWidth(true);\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var eventIds = [];\n");
		buffer.append("var cf_SetEventListener" + s_TableName + " = function() {\n");
		buffer.append("    // grid event\n");
		buffer.append("    var eventId;\n");
		// cf_SetEventListener runs again at the end of every search callback. The ids stored in
		// eventIds are handed back to gf_GridDetachEvent first, so earlier grid handlers are
		// detached before new ones are added.
		buffer.append("    eventIds = gf_GridDetachEvent(dhxGrid" + s_TableName + ", eventIds);\n");
		buffer.append("    // grid sorting\n");
		// Sorting is not done in the browser. The handler passes the column index and direction to
		// fn_SortGridList, which stores them and searches again.
		buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent(\"onBeforeSorting\", function(ind, type, direction) { // 정렬  \n");
		buffer.append("       fn_SortGridList(ind, type, direction);\n");
		buffer.append("    });\n");
		buffer.append("    eventIds.push(eventId);\n");
		buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent('onKeyPress', function(keyCode, ctrl, shift, event_object) {\n");
		// Pressing the key with code 113 while the grid has focus runs the same Excel export as
		// the Excel button.
		buffer.append("        if(keyCode == 113) fn_Excel" + s_TableName + "();\n");
		buffer.append("    });\n");
		buffer.append("    eventIds.push(eventId);\n");
		buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent('onRowSelect', function(keyCode, ctrl, shift, event_object) {\n");
		buffer.append("        fn_Selected" + s_TableName + "();\n");
		buffer.append("    });\n");
		buffer.append("    eventIds.push(eventId);\n");
		
		// button
		buffer.append("    // button event\n");
		// jQuery's unbind('click') removes the earlier click handlers before binding, so repeated
		// listener setup after each search does not stack duplicate handlers.
		buffer.append("    $('#btnAdd" + s_TableName + "').unbind('click').bind('click', function(event){\n");
		buffer.append("        fn_Add" + s_TableName + "()\n");
		buffer.append("    });\n");
		buffer.append("    $('#btnSave" + s_TableName + "').unbind('click').bind('click', function() {\n");
		buffer.append("        fn_Save" + s_TableName + "();\n");        
		buffer.append("    });\n");
		buffer.append("    $('#btnRemove" + s_TableName + "').unbind('click').bind('click', function() {\n");
		buffer.append("        fn_Remove" + s_TableName + "();\n");       
		buffer.append("    });\n");
		buffer.append("    $('#btnExcel" + s_TableName + "').unbind('click').bind('click', function() {\n");
		buffer.append("        fn_Excel" + s_TableName + "();\n");       
		buffer.append("    });\n");
		buffer.append("    $('#btnSearch" + s_TableName + "').unbind('click').bind('click', function(event){\n");
		buffer.append("        // 재조회시 정렬 초기화\n");
		buffer.append("        fn_InitGridSort();\n");
		// The empty key makes the search callback select the first row instead of looking up a
		// particular record.
		buffer.append("        fn_Search" + s_TableName + "('1','');\n");
		buffer.append("    });\n");

		
		buffer.append("    $('#btnReset" + s_TableName + "').unbind('click').bind('click',function() {\n");
		buffer.append("        cf_InitForm" + s_TableName + "();\n");
		buffer.append("    });\n");
		
		// other
		buffer.append("    // other event\n");
		buffer.append("    $('#checkAll" + s_TableName + "').unbind('click').bind('click',function() {\n");
		buffer.append("        gf_DhxCheckAllGridHeader(dhxGrid" + s_TableName + ", $('#checkAll" + s_TableName + "').prop('checked'), 'selYn');\n");
		buffer.append("    });\n");
		// Only key columns get an Enter-to-search handler. Each search input id is the camel-cased
		// key name followed by 'SearchForm' and the suffix.
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);  
			buffer.append("    $('#"+column+"SearchForm" + s_TableName + "').unbind('keypress').bind('keypress', function(event){\n");
			// charCode 13 clicks the search button and calls preventDefault, so the form itself is
			// not submitted.
			buffer.append("        if(event.charCode == 13) { $('#btnSearch" + s_TableName + "').click(); event.preventDefault(); }\n");
			buffer.append("    });\n");		
		});
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var cf_InitForm" + s_TableName + " = function() {\n");
		buffer.append("    $('#searchForm" + s_TableName + "').clearForm();\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var cf_SetBinding" + s_TableName + " = function() {\n");
		buffer.append("    fn_Search" + s_TableName + "('1', '');\n");
		buffer.append("};\n");

		// function
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <함수 구현 부분>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		// 검색
		buffer.append("/**\n");
		buffer.append(" * 조회\n");
		buffer.append(" */\n");
		// pageNum selects the page. key, when not empty, is the key value of the row the callback
		// should select after the results load.
		buffer.append("var fn_Search" + s_TableName + " = function(pageNum, key) {\n");
		
		buffer.append("\n");
		buffer.append("    var pageingCnt = gf_FormGetValue('pageingForm" + s_TableName + "', 'pageRowSize', 'combo');\n");
		buffer.append("    var page = pageNum;\n");
		// Defaults apply when no page size is chosen or no page is given: 20 rows, page 1.
		buffer.append("    if(gf_IsNull(pageingCnt)) pageingCnt = 20;\n");
		buffer.append("    if(gf_IsNull(page)) page = 1;\n");
		// The current page is stored in the search form so fn_SortGridList can search the same
		// page again after a sort change.
		buffer.append("    gf_FormSetValue('searchForm" + s_TableName + "', 'selectedPageNum', page, 'text');\n");
		buffer.append("\n");
		buffer.append("    var jsonParameter = {\n");
		// One search parameter per key column, each read from the search form. The trailing ",\n"
		// assumes at least one key column; with none, the generated object would start with a bare
		// comma.
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "        " + column + " : gf_FormGetValue('searchForm" + s_TableName + "', '" + column + "', 'text')";                                    
			}).collect(Collectors.joining(",\n"));
			buffer.append(insertColumArrString+",\n");
		
		buffer.append("        sortDirection : gf_FormGetValue('searchForm" + s_TableName + "', 'sortDirection', 'text'),\n");  
		buffer.append("        sortColumId : gf_FormGetValue('searchForm" + s_TableName + "', 'sortColumId', 'text'),\n");
		buffer.append("        pageingCnt : pageingCnt,\n");
		buffer.append("        pageNum : page\n");
		buffer.append("    };\n");
		// The search key goes in the first position. fn_CallbackSearch receives it as strSvcID and
		// uses it to find the row to select.
		buffer.append("    gf_Transaction(key, '" + programId + "/search" + s_TableName + "', jsonParameter, 'fn_CallbackSearch" + s_TableName + "', false, 'GET');\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_CallbackSearch" + s_TableName + " = function(strSvcID, targetID, data) {\n");
		buffer.append("    dhxGrid" + s_TableName + ".clearAll();\n");
		// Null records means the search returned nothing, which takes the no-data branch further
		// down.
		buffer.append("    if(!gf_IsNull(data.data.records)){\n");
		buffer.append("        gf_NoFoundDataOnGridMsgRemove('dataList" + s_TableName + "');\n");
		buffer.append("        dhxGrid" + s_TableName + ".parse(data.data.records, 'js');\n");

		// Key column names are joined with commas, so one key gives 'userId' and two give
		// 'userId,userNo'. The string is passed as a single argument to gf_GetDhxGridColumId.
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return column;                                    
		}).collect(Collectors.joining(","));
		buffer.append("        if(!gf_IsNull(strSvcID)) {\n");
		buffer.append("            var findCell = dhxGrid" + s_TableName + ".findCell(strSvcID, gf_GetDhxGridColumId(dhxGrid" + s_TableName + ",'"+insertColumArrString+"'), true);\n");
		
		// findCell[0][0] is the row id of the first match. If nothing matches, the first row is
		// selected so the detail form is never left without a row.
		buffer.append("            if(!gf_IsNull(findCell)) {\n");
		buffer.append("                dhxGrid" + s_TableName + ".selectRowById(findCell[0][0]);\n");
		buffer.append("            } else {\n");
		buffer.append("                dhxGrid" + s_TableName + ".selectRow(0);\n");
		buffer.append("            }\n");
		buffer.append("        } else {\n");
		buffer.append("            dhxGrid" + s_TableName + ".selectRow(0);\n");
		buffer.append("        }\n");
		buffer.append("        // 정렬 컬럼이 있으면 정렬 상태 유지\n");
		buffer.append("        var sortOrder = gf_FormGetValue('searchForm" + s_TableName + "', 'sortDirection','text');\n");
		buffer.append("        var sortColumId = gf_FormGetValue('searchForm" + s_TableName + "', 'sortColumId','text');\n");
		// The sort arrow is restored only when both a direction and a column are stored. clearAll
		// and parse do not keep the arrow shown earlier.
		buffer.append("        if(!gf_IsNull(sortOrder) && !gf_IsNull(sortColumId)) {\n");
		buffer.append("            dhxGrid" + s_TableName + ".setSortImgState(true, gf_GetDhxGridColumId(dhxGrid" + s_TableName + ", sortColumId), sortOrder);\n");
		buffer.append("        }\n");
		buffer.append("        fn_Selected" + s_TableName + "();\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_NoFoundDataOnGridMsg('dataList" + s_TableName + "');\n");
		// Clicking the add button when there are no rows switches the detail form to input mode,
		// ready for a first record.
		buffer.append("        $('#btnAdd" + s_TableName + "').click();\n");
		buffer.append("    }\n");
		buffer.append("    $('#spanCnt" + s_TableName + "').text(data.data.totalRecordCount);\n");
		buffer.append("    // 페이징 버튼 생성\n");
		// gf_PageNate receives the search function's name as a string, so the paging buttons call
		// fn_Search with a page number.
		buffer.append("    gf_PageNate(data.data,'.paging','fn_Search" + s_TableName + "');\n");
		buffer.append("    cf_SetEventListener" + s_TableName + "();\n");
		buffer.append("};\n");
		
		// 상세조회
		buffer.append("/**\n");
		buffer.append(" * 상세조회\n");
		buffer.append(" */\n");
		buffer.append("var fn_Selected" + s_TableName + " = function () {\n");
		// fadeMode is false only after fn_Add has switched to input mode. The form then fades out,
		// reloads the selected row and flips both fade flags back. Otherwise the row is loaded
		// directly.
		buffer.append("    if(!fadeMode) {\n");
		buffer.append("        $('#saveForm" + s_TableName + "').fadeOut(gv_FadeTime, function() {\n");
		buffer.append("            fn_Find" + s_TableName + "();\n");
		buffer.append("            fadeMode = true;\n");
		buffer.append("            fadeRegs = false;\n");
		buffer.append("        });\n");
		buffer.append("        $('#saveForm" + s_TableName + "').fadeIn(gv_FadeTime, function() {});\n");
		buffer.append("     } else {\n");
		buffer.append("         fn_Find" + s_TableName + "();\n");
		buffer.append("     }\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_Find" + s_TableName + " = function() {\n");
		
	
		// Each key value is read from the selected grid row by column id, into a local named after
		// the camel-cased key column.
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			buffer.append("    var "+column+" = dhxGrid" + s_TableName + ".cells(dhxGrid" + s_TableName + ".getSelectedRowId(), gf_GetDhxGridColumId(dhxGrid" + s_TableName + ",'"+column+"')).getValue();\n");
		});
		// The detail request is sent only when every key value is present. With two keys the test
		// reads !gf_IsNull(a) && !gf_IsNull(b).
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "!gf_IsNull("+column+")";
		}).collect(Collectors.joining(" && "));
		buffer.append("    if ("+insertColumArrString+") {\n");
		
		buffer.append("        var jsonParameter = {\n");

		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "            " + column + " : " + column;                                    
			}).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString+"\n");
		buffer.append("        };\n");
		// A synchronous call, so data is filled in before the form and grid updates below run.
		buffer.append("        var dataSource = gf_NoAsyncTransaction('" + programId + "/find" + s_TableName + "', jsonParameter, 'GET');\n");
		buffer.append("        var data = dataSource.data;\n");
		// Each included column is copied from the response into the save-form field of the same
		// name.
		columns.stream().forEach(col -> { 
			String column = Util.toCamelCase(col.getColumnName());   
			String columnName = col.getColumnName();
			
			if(!excptColums.contains(column)) {
				buffer.append("        gf_FormSetValue('saveForm" + s_TableName + "', '" + column + "', data." + column + ", 'text');\n");
			}
		});
		buffer.append("        // 수정시 그리드 정보 업데이트 \n");
		buffer.append("        var rId= dhxGrid" + s_TableName + ".getSelectedRowId();\n");
		// The same values are written into the selected grid row, so an edited record shows its
		// saved values without a new search.
		columns.stream().forEach(col -> { 
			String column = Util.toCamelCase(col.getColumnName());   
			String columnName = col.getColumnName();
			if(!excptColums.contains(column)) {
				buffer.append("        gf_DhxSetValue(dhxGrid" + s_TableName + ", rId, '" + column + "', data." + column + ", 'grid');\n");
			}
		});
		// Key inputs are disabled while a row is being edited, so the key cannot change during an
		// update. fn_InitInputForm enables them again.
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
		buffer.append("        $('#saveForm" + s_TableName + " input[name=\"" + column +"\"]').attr('disabled', 'disabled');\n");
		});
		buffer.append("    }\n");
		// These run even when the key check fails, so after any detail load the screen counts as
		// editing and the duplicate check is off.
		buffer.append("    modifyAt = true;\n");
		buffer.append("    keyDuplication = false;\n");
		buffer.append("};\n");

		// 입력폼 초기화
		buffer.append("/**\n");
		buffer.append(" * 입력폼 초기화\n");
		buffer.append(" */\n");
		// Puts the form in insert mode: modifyAt false makes the save callback search again
		// instead of reloading the row, and key inputs become editable.
		buffer.append("var fn_InitInputForm" + s_TableName + " = function() {\n");
		buffer.append("    modifyAt = false;\n");
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
		buffer.append("    $('#saveForm" + s_TableName + " input[name=\"" + column +"\"]').removeAttr('disabled');\n");
		});
		buffer.append("    $('#saveForm" + s_TableName + "').clearForm();\n");
		buffer.append("};\n");

		
		// 중복체크
		buffer.append("/**\n");
		buffer.append(" * 데이터 중복 체크\n");
		buffer.append(" */\n");
		buffer.append("var fn_CheckDup" + s_TableName + " = function(){\n");
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			buffer.append("    var "+column+" = gf_FormGetValue('saveForm" + s_TableName + "', '" + column + "', 'text');\n");
		});
		// Gates are joined with &&, so the "please enter" alerts fire only when every key field is
		// empty. With two keys, filling one is enough to reach the server check.
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "gf_IsNull("+column+")";
		}).collect(Collectors.joining(" && "));
		buffer.append("    if("+insertColumArrString+") {\n");

		// One alert per key column, worded from that column's comment.
		keyColumnsComment.stream().forEach(col -> { 
			String column = Util.toCamelCase(col.getColumnName());
			buffer.append("        gf_DivMsgAlert('"+col.getComments()+"를 입력해 주세요.'); /* gf_LocaleTrans('default', 'tit"+column+"') */\n");
		});
		buffer.append("        return false;\n");
		buffer.append("    }\n");
		buffer.append("    var jsonParameter = {\n");

		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "        " + column + " : " + column;                                    
			}).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString+"\n");
		buffer.append("    };\n");
		buffer.append("    var dataSource = gf_NoAsyncTransaction('" + programId + "/find" + s_TableName + "', jsonParameter, 'GET');\n");
		buffer.append("    var data = dataSource.data;\n");
		// '000' is the success code the generated screen checks on each response. Any other code
		// shows a failure message and blocks saving.
		buffer.append("    if(dataSource.code === '000') {\n");
		// No row exists for the entered key when every key field in the response is null. Then
		// keyDuplication is cleared and the save may go ahead.
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "gf_IsNull(data."+column+")";
		}).collect(Collectors.joining(" && "));
		buffer.append("        if("+insertColumArrString+") {\n");
		buffer.append("            keyDuplication = false;\n");
		buffer.append("            return true;\n");
		buffer.append("        } else {\n");
		keyColumnsComment.stream().forEach(col -> { 
			String column = Util.toCamelCase(col.getColumnName());
			buffer.append("            gf_DivMsgAlert('"+col.getComments()+"가 존재합니다.'); /* gf_LocaleTrans('default', 'tit"+column+"') */\n");
		});
		buffer.append("            keyDuplication = true;\n");
		buffer.append("            return false;\n");
		buffer.append("        }\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert('중복확인이 되지 않습니다.');\n");
		buffer.append("        return false;\n");
		buffer.append("    }    \n");
		buffer.append("};\n");


		// 저장 (입력, 수정)
		buffer.append("/**\n");
		buffer.append(" * 저장 (입력, 수정)\n");
		buffer.append(" */\n");
		// Enters input mode. After the fade, keyDuplication is set so the next save checks the new
		// key for duplicates first.
		buffer.append("var fn_Add" + s_TableName + " = function() {\n");
		buffer.append("    dhxGrid" + s_TableName + ".clearSelection();\n");
		buffer.append("    if(!fadeRegs) {\n"); 
		buffer.append("        $('#saveForm" + s_TableName + "').fadeOut(gv_FadeTime, function() {\n");
		buffer.append("            fn_InitInputForm" + s_TableName + "();\n");
		buffer.append("            fadeRegs = true;\n");
		buffer.append("            fadeMode = false;\n");
		buffer.append("            keyDuplication = true;\n");
		buffer.append("            $('#btnPopEmpSearch" + s_TableName + "').show();\n");
		buffer.append("        });\n");
		buffer.append("        $('#saveForm" + s_TableName + "').fadeIn(gv_FadeTime, function() {});\n");
		buffer.append("    } else {\n");
		buffer.append("        fn_InitInputForm" + s_TableName + "();\n");
		buffer.append("    }\n");
		buffer.append("}\n");
		buffer.append("\n");
		buffer.append("var fn_Save" + s_TableName + " = function() {    \n");
		buffer.append("    if($('#saveForm" + s_TableName + "').validate().form()){\n");
		// Only new records, where keyDuplication is true, are checked. A failed check stops the
		// save before anything is sent.
		buffer.append("        if(keyDuplication && !fn_CheckDup" + s_TableName + "()) return false;\n");
		buffer.append("        var jsonParameter = {\n");

		// Every included column is sent, keys included, read from the save form by its camel-cased
		// name.
		insertColumArrString = columns.stream().filter(col -> !excptColums.contains(Util.toCamelCase(col.getColumnName()))).map( col -> {
			String column = Util.toCamelCase(col.getColumnName());
			return "            " + column + " : gf_FormGetValue('saveForm" + s_TableName + "', '" + column + "', 'text')";                                    
		}).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString+"\n");
		buffer.append("        };\n");
		// The object sent is also passed in the first position, the same slot fn_Search uses for
		// its key. fn_CallbackSave reads the saved key values from strSvcID.
		buffer.append("        gf_Transaction(jsonParameter, '" + programId + "/save" + s_TableName + "', jsonParameter, 'fn_CallbackSave" + s_TableName + "', false, 'POST');\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_CallbackSave" + s_TableName + " = function(strSvcID, targetID, data) {\n");
		buffer.append("    if(data.code === '000') {\n");
		// After an edit, the row is reloaded in place. After an insert, the search form is reset
		// and the list searched again so the new row can be found and selected.
		buffer.append("        if(modifyAt) {\n");
		buffer.append("            fn_Find" + s_TableName + "();\n");
		buffer.append("        } else {\n");
		buffer.append("            cf_InitForm" + s_TableName + "();\n");
		// Example with key userId: fn_SearchUserMng((data.data.page == 0) ? '1' : data.data.page,
		// strSvcID.userId). Page 0 becomes '1'. With more keys, every value is passed, but
		// fn_Search takes only one key argument.
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "strSvcID."+column;                                    
		}).collect(Collectors.joining(", "));
		buffer.append("            fn_Search" + s_TableName + "((data.data.page == 0) ? '1' : data.data.page, "+insertColumArrString+");\n");
		buffer.append("        }\n");
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgSave'));\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
		buffer.append("    }\n");
		buffer.append("};\n");

		// 삭제
		buffer.append("/**\n");
		buffer.append(" * 삭제\n");
		buffer.append(" */\n");
		buffer.append("var fn_Remove" + s_TableName + " = function() {\n");
		// Each key column gets an array of its values from the rows checked in selYn, named with
		// an extra "s", e.g. userIds.
		keycolumns.stream().forEach(keyColumn -> {
		String column = Util.toCamelCase(keyColumn);
		buffer.append("    var "+column+"s = gf_GetCheckedGridValueArr(dhxGrid" + s_TableName + ", 'selYn', '"+column+"');\n");
		});
		// The alert fires only when every key array is empty; otherwise the user is asked to
		// confirm.
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "gf_IsNull("+column+"s)";
		}).collect(Collectors.joining(" && "));
		buffer.append("    if("+insertColumArrString+") {\n");

		keyColumnsComment.stream().forEach(col -> { 
			String column = Util.toCamelCase(col.getColumnName());
			buffer.append("        gf_DivMsgAlert('삭제할 "+col.getComments()+"를 선택해 주세요.');  /* gf_LocaleTrans('default', 'tit"+column+"') */\n");
		});

		buffer.append("        return false;\n");
		buffer.append("    } else {\n");
		// The confirm dialog receives the send function as a call string, so deletion happens only
		// after the user accepts.
		buffer.append("        gf_DivMsgConfirm(gv_QueDelete, 'fn_Remove" + s_TableName + "Send()', '');\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		buffer.append("\n");

		// The checked values are read again here rather than passed along, so the rows checked at
		// confirm time are the ones deleted.
		buffer.append("var fn_Remove" + s_TableName + "Send = function() {\n");
		keycolumns.stream().forEach(keyColumn -> {
		String column = Util.toCamelCase(keyColumn);
		buffer.append("    var "+column+"s = gf_GetCheckedGridValueArr(dhxGrid" + s_TableName + ", 'selYn', '"+column+"');\n");
		});
		// Each array is sent as one comma-joined string. Checked values 'a' and 'b' become userIds
		// : 'a,b'.
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "        "+column+"s : " + column + "s.join(',')";                                    
		}).collect(Collectors.joining(",\n"));
		buffer.append("    var jsonParameter = {\n");
		buffer.append(insertColumArrString+"\n");
		buffer.append("    };\n");
		buffer.append("    var dataSource = gf_NoAsyncTransaction('" + programId + "/remove" + s_TableName + "', jsonParameter, 'POST');\n");
		buffer.append("    if(dataSource.code === '000') {\n");
		// Called with no page or key, so the list reloads and its first row is selected.
		buffer.append("        fn_Search" + s_TableName + "();\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		
		// 엑셀다운로드
		buffer.append("/**\n");
		buffer.append(" * 엑셀다운로드\n");
		buffer.append(" */\n");
		buffer.append("var fn_Excel" + s_TableName + " = function () {\n");
		// The menu name serves as both sheet name and file name.
		buffer.append("    var tit" + s_TableName + " = '"+menuName+"'; /* gf_LocaleTrans('default', 'tit" + s_TableName + "') */\n");
		buffer.append("    var jsonParameter = {\n");
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			return "        " + column + " : gf_FormGetValue('searchForm" + s_TableName + "', '" + column + "', 'text')";                                    
			}).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString+"\n");
		buffer.append("    };\n");

		// Header labels are the column comments of the included columns, in the same order as the
		// grid's data columns.
		buffer.append("    var header = [[\n");
		insertColumArrString = columns.stream().filter(col -> !excptColums.contains(Util.toCamelCase(col.getColumnName()))).map( col -> {
			String column = Util.toCamelCase(col.getColumnName());
			return "        '"+col.getComments()+"' /* gf_LocaleTrans('default', 'tit"+Util.toFirstUpperCase(column)+"') */";                                    
		}).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString+"\n");
		buffer.append("    ]];\n");
		
		// Non-excluded columns map to quoted names and excluded ones to null, which the filter
		// then drops, so dataId lines up one-to-one with the headers.
		insertColumArrString = columns.stream().map(col -> {
			String column = Util.toCamelCase(col.getColumnName());
			if(!excptColums.contains(column)) {
				return "'"+column+"'";
			} 
			return null;
		}).filter(value -> value != null).collect(Collectors.joining(", "));
		buffer.append("    var dataId = [[ "+insertColumArrString+" ]];\n");
		
		// Only names containing "_AMT" after the first character are right-aligned here. Unlike
		// the grid, "_TAX" columns stay centered in the export.
		insertColumArrString = columns.stream().map(col -> {
			String column = Util.toCamelCase(col.getColumnName());
			if(!excptColums.contains(column)) {
				
				if(col.getColumnName().indexOf("_AMT") > 0) {
					return "'right'";
				} 
				
				return "'center'";
			} 
			return null;
		}).filter(value -> value != null).collect(Collectors.joining(", "));
		buffer.append("    var dataAlign = [[ "+insertColumArrString+" ]];\n");
		
		// Each list is wrapped in an outer array holding one entry, for a single sheet.
		buffer.append("    var sheetNm = [[ tit" + s_TableName + " ]];\n");
		// jQuery's $.param turns the search keys into a query string, e.g. {userId:'a'} becomes
		// 'userId=a'.
		buffer.append("    var param = [[ $.param( jsonParameter ) ]];\n");
		
		buffer.append("    var fileNm = tit" + s_TableName + ";\n");
		
		buffer.append("    jsonParameter = {\n");
		buffer.append("        headers : header,\n");
		buffer.append("        dataIds : dataId,\n");
		buffer.append("        dataAligns : dataAlign,\n");
		buffer.append("        sheetNms : sheetNm,\n");
		buffer.append("        fileNm : fileNm,\n");
		buffer.append("        params : param\n");
		buffer.append("    };\n");
		buffer.append("    gf_ExcelDown('" + programId + "/excel" + s_TableName + "', jsonParameter);\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("/**\n");
		buffer.append(" * 그리드정렬\n");
		buffer.append(" */\n");
		buffer.append("var fn_SortGridList = function(ind, type, direction){\n");
		// The row-number column is never sorted; clicks on it do nothing.
		buffer.append("    if(ind != gf_GetDhxGridColumId(dhxGrid" + s_TableName + ", 'rnum')){\n");
		buffer.append("\n");
		buffer.append("        var sortOrder = gf_FormGetValue('searchForm" + s_TableName + "', 'sortDirection', 'text');\n");   
		buffer.append("        var sortColumId = gf_FormGetValue('searchForm" + s_TableName + "', 'sortColumId', 'text');\n");
		buffer.append("        var nowSortColumId = gf_GetDhxGridColum(dhxGrid" + s_TableName + ", ind);\n");
		buffer.append("\n");
		buffer.append("        // 정렬 컬럼이 바뀌면 정렬방식 초기화\n");
		// A new column discards the stored direction, so the grid's direction is used. Clicking
		// the same column keeps the stored direction. Example: stored 'asc' on userNm, clicking
		// userNm again keeps 'asc'.
		buffer.append("        if(sortColumId != nowSortColumId) sortOrder = '';\n");   
		buffer.append("        sortOrder = gf_IsNull(sortOrder)?direction:sortOrder;\n");
		buffer.append("\n");
		buffer.append("        dhxGrid" + s_TableName + ".setSortImgState(true, ind, sortOrder);\n");
		buffer.append("        gf_FormSetValue('searchForm" + s_TableName + "', 'sortDirection', sortOrder, 'text');\n");
		buffer.append("        gf_FormSetValue('searchForm" + s_TableName + "', 'sortColumId', gf_GetDhxGridColum(dhxGrid" + s_TableName + ", ind), 'text');\n");
		buffer.append("\n");
		// The search reuses the page number stored by fn_Search, so sorting keeps the user on the
		// current page.
		buffer.append("        fn_Search" + s_TableName + "(gf_FormGetValue('searchForm" + s_TableName + "', 'selectedPageNum', 'text'), '');\n");
		buffer.append("    }\n");
		buffer.append("}\n");
		
		buffer.append("\n");
		// Clears the sort arrow and both stored sort fields. The search button calls this before
		// searching page 1, so a new search starts unsorted.
		buffer.append("var fn_InitGridSort = function(){\n");
		buffer.append("    dhxGrid" + s_TableName + ".setSortImgState(false);\n");    
		buffer.append("    gf_FormSetValue('searchForm" + s_TableName + "', 'sortDirection', '', 'text');\n");
		buffer.append("    gf_FormSetValue('searchForm" + s_TableName + "', 'sortColumId', '', 'text');\n");
		buffer.append("}\n");
		
		// Returns all of the buffer's contents, which include anything left from earlier calls on
		// this instance.
		return buffer.toString();
	}
		
}
