/*
 * Generates, as one string, the JavaScript for a list-and-detail management screen over one
 * database table, driven by the table metadata that the Dao returns. makeSource reads the key
 * columns, all columns and the key-column comments. It then appends fixed sections in a set order:
 * global flags, page-load calls, grid setup, event wiring, search, detail lookup, input reset,
 * duplicate check, save, delete and Excel export. The per-column parts come from streaming over
 * those lists. Everything is accumulated in the instance's buffer and returned at the end.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Holds generation state in fields rather than locals because the stream lambdas below must mutate
 * it, and Java lambdas can only capture effectively final locals.
 */
public class JsBuilder {
	/**
	 * Receives every appended fragment; it is never cleared, so a second makeSource call on the
	 * same instance returns the earlier output followed by the new one.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * Counter of grid data columns emitted; reset to 1 before the column loop, so it ends at
	 * (number of non-excluded columns + 1).
	 */
	int idx = 0;
	/**
	 * Starts with two "str" entries for the fixed number and checkbox grid columns, then gets one
	 * entry appended per non-excluded data column.
	 */
	String sortList = "str,str";
	
	/**
	 * Builds the script from bulet's program id, menu name and related table name, querying dao
	 * for that table's metadata; every emitted identifier depends on the camel-cased program id.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		// Only used in the generated header comment, formatted like 2024.01.31.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		// Every generated function, grid variable and DOM id ends with this suffix, so the
		// screen's markup must use matching ids such as saveForm, searchForm, dataList and btnSave
		// followed by it.
		String s_TableName = Util.toFirstUpperCase(programId);	
		
		// Key column names drive the search parameters, row lookup, duplicate check and delete;
		// most emitted conditions join these, so the list must not be empty or the generated if()
		// has no expression.
		List<String> keycolumns =  dao.selectTableKeyColumn(tableName); //key컬럼 정보 
		List<Bulet> columns =  dao.selectTableColumn(tableName); //컬럼 정보 
		dao.selectCondList(bulet);
		// Used only for the per-key alert messages, which take each entry's comment text.
		List<Bulet> keyColumnsComment =  dao.selectTableKeyColumns(tableName); //키컬럼
		// Audit columns left out of the grid, form filling, save payload and Excel output; the
		// test compares the camel-cased name, so a column is excluded only if toCamelCase yields
		// exactly one of these strings.
		List<String> excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId");//제외 컬럼
		
	    String insertColumArrString = "";
		
		buffer.append("/**\n");
		buffer.append(" *    프로그램       : " + menuName + " 관리 화면 javascript" + "\n");
		buffer.append(" *    작성자        : 샘플소프트" + "\n");
		buffer.append(" *    작성일자       : " + currentDate + "\n");
		buffer.append(" *    사용테이블      : " + tableName + "\n");
		buffer.append(" **/" + "\n");
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <전역변수 선언>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		// fadeRegs marks the form as being in add mode, fadeMode marks it as being in detail mode,
		// modifyAt tells the save callback whether the save was an update, and keyDuplication
		// makes save run the duplicate check first.
		buffer.append("var fadeRegs = false;\n");
		buffer.append("var fadeMode = true;\n");
		buffer.append("var modifyAt = true;\n");
		buffer.append("var keyDuplication = false;\n");
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <페이지 로딩시 공통함수 호출>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		// The generated ready handler runs init, components, listeners, form reset and binding in
		// that order, because the listeners need the grid created by cf_SetComponents and the
		// binding triggers the first search.
		buffer.append("$(function() {\n");
		buffer.append("    cf_InitParam" + s_TableName + "();\n");
		buffer.append("    cf_SetComponents" + s_TableName + "();\n");
		buffer.append("    cf_SetEventListener" + s_TableName + "();\n");
		buffer.append("    cf_InitForm" + s_TableName + "();\n");
		buffer.append("    cf_SetBinding" + s_TableName + "();    \n");
		buffer.append("    gf_IframeHeightResize(true);\n");
		buffer.append("});\n");
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <공통함수 구현>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		buffer.append("var cf_InitParam"+ s_TableName + " = function() {\n");
		buffer.append("    gf_SetMenuPath();\n");
		// Passing ignore: '' to jQuery Validate makes it validate hidden fields too, whose default
		// is to skip them.
		buffer.append("    $('#saveForm"+ s_TableName +"').validate({ errorElement: 'div', ignore: '' });\n");
		buffer.append("};\n");
		buffer.append("\n");
		// Declared at top level so the search, detail and delete functions generated below can all
		// reach the grid created inside cf_SetComponents.
		buffer.append("var dhxGrid" + s_TableName + ";" + "\n");
		buffer.append("var cf_SetComponents" + s_TableName + " = function() {\n");
		buffer.append("    var dhxGrid" + s_TableName + "HeaderInfo = [];\n");
		// Two fixed leading columns are emitted: a row number and a checkbox column bound to
		// 'selYn', which the check-all handler and the delete functions read.
		buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader(gv_TitNum, '40', 'center', 'str', 'cntr', false, 'num', '', '')); /* \ufffd\ufffd\u0223 */\n");
		buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('<input type=\"checkbox\" id=\"checkAll" + s_TableName + "\" />', '40', 'center', 'na', 'ch', false, 'selYn', '', '')); // /* \ufffd\ufffd\ufffd\ufffd  */\n");
		
		idx = 1;
		// Counts the columns that survive the exclusion list, using the same camel-cased
		// comparison as the loop below.
		long count = columns.stream().filter(col -> {
			String column = Util.toCamelCase(col.getColumnName());
			
			return !excptColums.contains(column);
		}).count();
		columns.stream().forEach(col -> {
			String column = Util.toCamelCase(col.getColumnName());
			// Only written into the trailing JavaScript comment of each header line, as a
			// locale-key hint; the visible header text is the column comment.
			String gridColumn = "gf_LocaleTrans('default', 'tit" + Util.toFirstUpperCase(column) + "')";
			String comments = col.getComments();
			String columnName = col.getColumnName();				
			
			// Excluded columns neither emit a header nor advance idx, so idx counts only emitted
			// data columns.
			if (!excptColums.contains(column)) {
				//여부
				String gridAlign = "center";
				String gridType = "str";
				String length;
				
				if (count == idx)	length="100";
				else length="100";
				
				// Matches on the raw column name, case-sensitively, and only when "_AT" occurs
				// after position 0, e.g. "USE_AT" gives index 3. This branch emits the same
				// center/str header as the default branch.
				if(columnName.indexOf("_AT")>0){
					gridAlign="center";
					gridType="str";
					buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('"+comments+"', '"+length+"', '"+gridAlign+"', '"+gridType+"', 'ro', false, '"+column+"', '', '')); /* " + gridColumn + " */\n");
				}
				//금액
				else if(columnName.indexOf("_AMT")>0 || columnName.indexOf("_TAX")>0){					
					gridAlign="right";
					gridType="int";
					buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('"+comments+"', '"+length+"', '"+gridAlign+"', '"+gridType+"', 'ro', false, '"+column+"', '', '')); /* " + gridColumn + " */\n");
				}
				//기본
				else{					
					buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('"+comments+"', '"+length+"', '"+gridAlign+"', '"+gridType+"', 'ro', false, '"+column+"', '', '')); /* " + gridColumn + " */\n");
				}
				
				
				// Any data type containing "number" in any letter case counts as numeric and adds
				// ",int"; everything else adds ",str".
				if (col.getDataType().toLowerCase().indexOf("number") >= 0) {
					sortList += (",int");
				} else {
					sortList += (",str");
				}			
				
				idx = idx + 1;
			}
		});
		
		// Adds a '*'-width filler column once at least 9 data columns were emitted: with 9 columns
		// idx ends at 10 and the filler is added, while with 8 it ends at 9 and none is added.
		if(idx > 9) {			
			buffer.append("    dhxGrid" + s_TableName + "HeaderInfo.push(gf_MakeDhxGridHeader('', '*', 'center', 'str', 'ro', false, '', '', '')); /* 컬럼수가 10이상일 경우 좌우 스크롤이 생기도록 더미를 붙였음 개발시 필요에 따라 삭제해도 무방함 */\n");
		}
		
		buffer.append("    dhxGrid" + s_TableName + " = gf_MakeDhxGrid('dataList" + s_TableName + "', dhxGrid" + s_TableName + "HeaderInfo, true, false, false);\n");
		buffer.append("    dhxGrid" + s_TableName + ".enableAutoWidth(true);\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var eventIds = [];\n");
		buffer.append("var cf_SetEventListener" + s_TableName + " = function() {\n");
		buffer.append("    // grid event\n");
		buffer.append("    var eventId;\n");
		// cf_SetEventListener is called again after every search, from the search callback, so old
		// grid handlers are detached first and the jQuery buttons are unbound before binding.
		// Without this, repeated searches would stack duplicate handlers.
		buffer.append("    eventIds = gf_GridDetachEvent(dhxGrid" + s_TableName + ", eventIds);\n"); 
		buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent('onKeyPress', function(keyCode, ctrl, shift, event_object) {\n");
		// 113 is the F2 key code, so F2 on the grid starts the Excel download.
		buffer.append("        if(keyCode == 113) fn_Excel" + s_TableName + "();\n");
	    buffer.append("    });\n");
	    buffer.append("    eventIds.push(eventId);\n");
	    buffer.append("    eventId = dhxGrid" + s_TableName + ".attachEvent('onRowSelect', function(keyCode, ctrl, shift, event_object) {\n");
	    buffer.append("        fn_Selected" + s_TableName + "();\n");
	    buffer.append("    });\n");
	    buffer.append("    eventIds.push(eventId);\n");
	    buffer.append("    // button event\n");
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
		buffer.append("        fn_Search" + s_TableName + "();\n");
	    buffer.append("    });\n");
		buffer.append("    $('#btnReset" + s_TableName + "').unbind('click').bind('click',function() {\n");
		buffer.append("        cf_InitForm" + s_TableName + "();\n");
		buffer.append("    });\n");
		buffer.append("    // other event\n");
		buffer.append("    $('#checkAll" + s_TableName + "').unbind('click').bind('click',function() {\n");
		buffer.append("        gf_DhxCheckAllGridHeader(dhxGrid" + s_TableName + ", $('#checkAll" + s_TableName + "').prop('checked'), 'selYn');\n");
		buffer.append("    });\n");
		//검색 조건에 키 엔터시 검색
		keycolumns.stream().forEach(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	    	buffer.append("    $('#"+column +"SearchForm" + s_TableName + "').unbind('keypress').bind('keypress', function(event){\n");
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
		buffer.append("    fn_Search" + s_TableName + "();\n");
		buffer.append("};\n");
		buffer.append("/******************************************************************************************************************************\n");
		buffer.append(" *                                                     <함수 구현 부분>\n");
		buffer.append(" ******************************************************************************************************************************/\n");
		buffer.append("/**\n");
		buffer.append(" * 조회\n");
		buffer.append(" */\n");
		// The optional key argument is forwarded as gf_Transaction's first argument, which the
		// search callback receives as strSvcID and uses to reselect a row.
		buffer.append("var fn_Search" + s_TableName + " = function(key) {\n");
		buffer.append("    var jsonParameter = {\n");
		
		//검색조건 항목
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return "        "+ column + " : gf_FormGetValue('searchForm" + s_TableName + "', '" + column+ "', 'text')";
	    }).collect(Collectors.joining(",\n"));
		
		// 검색조건항목 추가
		buffer.append(insertColumArrString + "\n");
		
		buffer.append("    };\n");
		buffer.append("    gf_Transaction(key, '" + programId + "/search" + s_TableName + "', jsonParameter, 'fn_CallbackSearch" + s_TableName + "', false, 'GET');\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_CallbackSearch" + s_TableName + " = function(strSvcID, targetID, data) {\n");
		buffer.append("    dhxGrid" + s_TableName + ".clearAll();\n");
		buffer.append("    if(!gf_IsNull(data.data.records)){\n");
		buffer.append("        gf_NoFoundDataOnGridMsgRemove('dataList" + s_TableName + "');\n");
		buffer.append("        dhxGrid" + s_TableName + ".parse(data.data.records, 'js');\n");
	    
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return column;
	    }).collect(Collectors.joining(","));
		// The generated callback reselects the row matching the passed key when one is found;
		// otherwise, or when no key was passed, it selects the first row. In both cases it then
		// loads that row's detail.
		buffer.append("        if(!gf_IsNull(strSvcID)) {\n");
		buffer.append("            var findCell = dhxGrid" + s_TableName + ".findCell(strSvcID, gf_GetDhxGridColumId(dhxGrid" + s_TableName + ",'"+insertColumArrString+"'), true);\n");
		buffer.append("            if(!gf_IsNull(findCell)) {\n");
		buffer.append("                dhxGrid" + s_TableName + ".selectRowById(findCell[0][0]);\n");
		buffer.append("            } else {\n");
		buffer.append("                dhxGrid" + s_TableName + ".selectRow(0);\n");
		buffer.append("            }\n");
		buffer.append("        } else {\n");
		buffer.append("            dhxGrid" + s_TableName + ".selectRow(0);\n");
		buffer.append("        }\n");
		buffer.append("        fn_Selected" + s_TableName + "();\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_NoFoundDataOnGridMsg('dataList" + s_TableName + "');\n");
		// An empty result shows the no-data message and switches the form straight into add mode
		// by clicking the add button.
		buffer.append("        $('#btnAdd" + s_TableName + "').click();\n");
		buffer.append("    }\n");
		buffer.append("    $('#spanCnt" + s_TableName + "').text(data.data.records.length);\n");
		buffer.append("    cf_SetEventListener" + s_TableName + "();\n");
		buffer.append("};\n");
		
		buffer.append("/**\n");
		buffer.append(" * 상세조회\n");
		buffer.append(" */\n");
		// Coming from add mode (fadeMode false), the generated code fades the form out, loads the
		// detail and restores the flags inside the fade callback; otherwise it loads the detail
		// directly.
		buffer.append("var fn_Selected" + s_TableName + " = function () {\n");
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
		

		// Each key is read from the selected grid row into a JavaScript local of the same camel
		// name, and those locals are referenced by the conditions and parameters emitted next.
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);
			
			buffer.append("    var " + column + " = dhxGrid" + s_TableName + ".cells(dhxGrid" + s_TableName + ".getSelectedRowId(), gf_GetDhxGridColumId(dhxGrid" + s_TableName + ",'" + column + "')).getValue();\n");
		});
		
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return "!gf_IsNull("+column+")";
	    }).collect(Collectors.joining(" && "));
		buffer.append("    if (" + insertColumArrString + ") {\n");
		buffer.append("        var jsonParameter = {\n");
	    //키 조건 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return "            "+column+" : "+column;
	    }).collect(Collectors.joining(",\n"));		
		buffer.append(insertColumArrString + "\n");
		buffer.append("        };\n");
		// Synchronous GET to the find endpoint, so the form filling below can use the result
		// immediately.
		buffer.append("        var dataSource = gf_NoAsyncTransaction('"+programId+"/find" + s_TableName + "', jsonParameter, 'GET');\n");
		buffer.append("        var data = dataSource.data;\n");

		// Every non-excluded column is written into the save form as text, using the field of the
		// same camel name in the response data.
		for (Bulet column: columns) {
			String colName = Util.toCamelCase(column.getColumnName());
			String colType = "text";
			
			if (!excptColums.contains(colName)) {
				buffer.append("        gf_FormSetValue('saveForm" + s_TableName + "', '" + colName + "', data." + colName + ", '" + colType + "');\n");				
			}
		}
		buffer.append("        // 수정시 그리드 정보 업데이트 \n");
		buffer.append("        var rId= dhxGrid"+s_TableName+".getSelectedRowId();\n");
		// Copies the fresh values back into the selected grid row, so the grid reflects edits
		// after an update is re-read.
		for (Bulet column: columns) {
			String colName = Util.toCamelCase(column.getColumnName());
			
			if (!excptColums.contains(colName)) {
				buffer.append("        gf_DhxSetValue(dhxGrid"+s_TableName+", rId, '" + colName + "', data." + colName + ", 'grid');\n");				
			}
		}
		// Key inputs are disabled in detail mode so existing keys cannot be edited;
		// fn_InitInputForm re-enables them for add mode.
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);			
			buffer.append("        $('#saveForm" + s_TableName + " input[name=\"" + column + "\"]').attr('disabled', 'disabled');\n");
		});
		buffer.append("    }\n");
		// These flags are set even when the lookup was skipped because a key was null.
		buffer.append("    modifyAt = true;\n");
		buffer.append("    keyDuplication = false;\n");
		buffer.append("};\n");
		buffer.append("/**\n");
		buffer.append(" * 입력폼 초기화\n");
		buffer.append(" */\n");
		// Puts the form into add mode: clears modifyAt so the save callback re-searches instead of
		// re-reading, re-enables the key inputs and empties the form.
		buffer.append("var fn_InitInputForm" + s_TableName + " = function() {\n");
		buffer.append("    modifyAt = false;\n");
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);			
			buffer.append("    $('#saveForm" + s_TableName + " input[name=\"" + column + "\"]').removeAttr('disabled');\n");
		});
		buffer.append("    $('#saveForm" + s_TableName + "').clearForm();\n");
		buffer.append("};\n");
		
		
		buffer.append("/**\n");
		buffer.append(" * 데이터 중복 체크\n");
		buffer.append(" */\n");
		buffer.append("var fn_CheckDup" + s_TableName + " = function(){\n");
		// Key values come from the save form here, not the grid, because this check runs on keys
		// the user typed for a new record.
		keycolumns.stream().forEach(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	    	
	        buffer.append("    var " + column + " = gf_FormGetValue('saveForm" + s_TableName + "', '" + column + "', 'text');\n");
	    });
	    //키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return "gf_IsNull("+column+")";
	    }).collect(Collectors.joining(" || "));
		// The required-key alert fires when any key field is empty, so every key must be filled.
		buffer.append("    if(" + insertColumArrString + ") {\n");
		// One alert line is emitted per key-comment entry, so every key's message is shown
		// whenever any key is empty.
		keyColumnsComment.stream().forEach( col -> {
			String column = Util.toCamelCase(col.getColumnName());	
	
	        buffer.append("        gf_DivMsgAlert('"+ col.getComments() +"를 입력해 주세요.'); /* gf_LocaleTrans('default', 'tit" + column + "') */\n");
		});
		buffer.append("        return false;\n");
		buffer.append("    }\n");
		buffer.append("    var jsonParameter = {\n");
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return "        "+column+" : "+column;
	    }).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString + "\n");
		buffer.append("    };\n");
		
		buffer.append("    var dataSource = gf_NoAsyncTransaction('" + programId + "/find" + s_TableName + "', jsonParameter, 'GET');\n");
		buffer.append("    var data = dataSource.data;\n");
		// '000' is the success code the generated code checks for; any other code reports that the
		// check could not be done.
		buffer.append("    if(dataSource.code === '000') {\n");
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return "gf_IsNull(data."+column+")";
	    }).collect(Collectors.joining(" && "));
		buffer.append("        if(" + insertColumArrString + ") {\n");
		buffer.append("            keyDuplication = false;\n");
		buffer.append("            return true;\n");
		buffer.append("        } else {\n");
		keyColumnsComment.stream().forEach( col -> {
			String column = Util.toCamelCase(col.getColumnName());	
	
	        buffer.append("            gf_DivMsgAlert('"+ col.getComments() +"가 존재합니다.'); /* gf_LocaleTrans('default', 'tit" + column + "') */\n");
		});
		// Leaves keyDuplication set, so the next save repeats the check.
		buffer.append("            keyDuplication = true;\n");
		buffer.append("            return false;\n");
		buffer.append("        }\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert('중복확인이 되지 않습니다.');\n");
		buffer.append("        return false;\n");
		buffer.append("    }    \n");
		buffer.append("};\n");
		
		
		buffer.append("/**\n");
		buffer.append(" * 저장 (입력, 수정)\n");
		buffer.append(" */\n");
		// Clears the grid selection so no row stays highlighted while a new record is entered.
		// Only the fade path sets keyDuplication; when fadeRegs is already true, only the form is
		// reset and the flags stay as they are.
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
		// The duplicate check runs only while keyDuplication is set, which happens after entering
		// add mode or after a failed check; fn_Find clears it, so updates skip the check.
		buffer.append("        if(keyDuplication && !fn_CheckDup"+s_TableName+"()) return false;\n");
		buffer.append("        var jsonParameter = {\n");
		
		//제외 컬럼을 뺀 모든 컬럼
		insertColumArrString = columns.stream().filter(col -> {
			String column = Util.toCamelCase(col.getColumnName());
			
			return !excptColums.contains(column);
		}).map(col -> {		
			String column = Util.toCamelCase(col.getColumnName());
			String colType = "text";		
			
			return "            " + column + " : gf_FormGetValue('saveForm" + s_TableName + "', '" + column + "', '" + colType + "')";
		}).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString + "\n");
		
		buffer.append("        };\n");
		// jsonParameter is also passed as the first argument, so the save callback receives the
		// saved values as strSvcID and can read the keys from it.
		buffer.append("        gf_Transaction(jsonParameter, '" + programId + "/save" + s_TableName + "', jsonParameter, 'fn_CallbackSave" + s_TableName + "', false, 'POST');\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_CallbackSave" + s_TableName + " = function(strSvcID, targetID, data) {\n");
		
		buffer.append("    if(data.code === '000') {\n");
	    buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgSave'));\n");        
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	
	    	
	        return "strSvcID."+column;
	    }).collect(Collectors.joining(","));
		// After an update, the generated code re-reads the current row; after an insert, it
		// re-runs the search with the saved key so the new row gets selected.
		buffer.append("        if(modifyAt) {\n");
		buffer.append("            fn_Find" + s_TableName + "();\n");
		buffer.append("        } else {\n");
		buffer.append("            fn_Search" + s_TableName + "("+insertColumArrString+");\n");
		buffer.append("        }\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
		buffer.append("    }\n");
		buffer.append("};\n");

		buffer.append("/**\n");
		buffer.append(" * 삭제\n");
		buffer.append(" */\n");
		buffer.append("var fn_Remove" + s_TableName + " = function() {\n");
		// For each key column, collects that column's values from the checked rows into an array
		// named with an "s" suffix, e.g. custIds.
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);			
			buffer.append("    var " + column + "s = gf_GetCheckedGridValueArr(dhxGrid" + s_TableName + ", 'selYn', '" + column + "');\n");
		});
		
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {			
			String column = Util.toCamelCase(keyColumn);
	    	return "gf_IsNull(" + column + "s)";
	    }).collect(Collectors.joining(" && "));	    
		buffer.append("    if(" + insertColumArrString +") {\n");
		keyColumnsComment.stream().forEach( col -> {
			String column = Util.toCamelCase(col.getColumnName());
	        buffer.append("        gf_DivMsgAlert('삭제할 "+ col.getComments() +"를 선택해 주세요.');  /* gf_LocaleTrans('default', 'tit" + column + "') */\n");
		});
		buffer.append("        return false;\n");
		buffer.append("    } else {\n");
		// The confirmation callback is given only as a code string with no arguments, so the Send
		// function re-reads the checked rows itself.
		buffer.append("        gf_DivMsgConfirm(gv_QueDelete, 'fn_Remove" + s_TableName + "Send()', '');\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_Remove" + s_TableName + "Send = function() {\n");
		//키컬럼 선언
		keycolumns.stream().forEach(keyColumn -> {
			String column = Util.toCamelCase(keyColumn);			
			buffer.append("    var " + column + "s = gf_GetCheckedGridValueArr(dhxGrid" + s_TableName + ", 'selYn', '" + column + "');\n");
		});
		
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	    	
	    	// Each array is sent as one comma-joined string, e.g. ["A","B"] becomes "A,B", under
	    	// the same plural parameter name.
	    	return "        "+column+"s : "+column+"s.join(',')";
	    }).collect(Collectors.joining(",\n"));	    
		buffer.append("    var jsonParameter = {\n");
		buffer.append(insertColumArrString+ "\n");
		buffer.append("    };\n");
		// Synchronous POST; on '000' the grid is refreshed by a new search, otherwise a failure
		// message is shown.
		buffer.append("    var dataSource = gf_NoAsyncTransaction('" + programId + "/remove" + s_TableName + "', jsonParameter, 'POST');\n");
		buffer.append("    if(dataSource.code === '000') {\n");
		buffer.append("        fn_Search" + s_TableName + "();\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert(gf_LocaleTrans('default','msgFail'));\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		
		buffer.append("/**\n");
		buffer.append(" * 엑셀다운로드\n");
		buffer.append(" */\n");
		buffer.append("var fn_Excel" + s_TableName + " = function () {\n");
		// The menu name serves as both the sheet name and the file name.
		buffer.append("    var tit" + s_TableName + " = '" + menuName + "'; /* gf_LocaleTrans('default', 'tit" + s_TableName + "') */\n");
		buffer.append("    var jsonParameter = {\n");
		//키컬럼 가져오기
		insertColumArrString = keycolumns.stream().map(keyColumn -> {
	    	String column = Util.toCamelCase(keyColumn);	    	
	    	return "        "+column+" : gf_FormGetValue('searchForm" + s_TableName + "', '" + column + "', 'text')";
	    }).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString + "\n");		
		buffer.append("    };\n");
		buffer.append("    var header = [[\n");
		
		// 엑셀 항목명
		insertColumArrString = columns.stream()										
			.filter(col -> {
				String column = Util.toCamelCase(col.getColumnName());			
				return !excptColums.contains(column);
			}).map(col -> {
				String column = Util.toCamelCase(col.getColumnName());
				String comment = col.getComments();
				return "        '" + comment + "' /* gf_LocaleTrans('default', 'tit" + Util.toFirstUpperCase(column) + "') */";
			}).collect(Collectors.joining(",\n"));
		buffer.append(insertColumArrString + "\n");
		buffer.append("    ]];\n");
		
		// dataIds
		insertColumArrString = columns.stream().map(col -> {
			String column = Util.toCamelCase(col.getColumnName());
			if (!excptColums.contains(column)) {
				return "'" + column + "'";
			}
			return null;
		}).filter(name -> name != null).collect(Collectors.joining(", "));
		buffer.append("    var dataId = [[ " + insertColumArrString + " ]];\n");
		
		// dataAligns
		insertColumArrString = columns.stream().map(col -> {
			String column = Util.toCamelCase(col.getColumnName());
			if (!excptColums.contains(column)) {
				if (col.getColumnName().indexOf("_AMT") > 0)	return "'right'";
				else	return "'center'";
			}
			return null;
		}).filter(name -> name != null).collect(Collectors.joining(", "));
		buffer.append("    var dataAlign = [[ " + insertColumArrString + " ]];\n");
		
		
		// Each setting is wrapped in a nested array holding one entry, describing a workbook with
		// a single sheet.
		buffer.append("    var sheetNm = [[ tit" + s_TableName + " ]];\n");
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
		// Returns the whole buffer content, not just what this call appended.
		return buffer.toString();
	}
	

}
