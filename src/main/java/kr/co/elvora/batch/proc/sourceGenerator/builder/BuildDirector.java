package kr.co.elvora.batch.proc.sourceGenerator.builder;

import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;
import kr.co.elvora.batch.share.exception;

/**
 * Runs one Builder's make steps for a single bulet. The key column lookup comes first so that
 * keyEmpno is already set on the bulet before any make step receives it.
 */
public class BuildDirector {
    private Builder builder;
    
    public BuildDirector(Builder builder){
        this.builder = builder;
    }

    /*
     * 실제 소스가 만들어지는곳
     * */
    public void construct(Bulet bulet, Dao dao) throws Exception {

	try {
	    // 테이블의 키 컬럼 정보를 얻어 와서
	    String tableName = Util.nvlStr(bulet.getRelTableName());
	    List<String> keycolumns = dao.selectTableKeyColumn(tableName);

	    // 키 컬럼 중 empno 를 포함하는 컬럼을 사번 키로 설정
	    bulet.setKeyEmpno("");
	    keycolumns.stream().forEach(keycolumn -> {
		String column = Util.toCamelCase(keycolumn);
		// A column counts when "empno" appears anywhere in its camel-cased name, in any case
		// (empno, userEmpno). If several key columns match, the last one wins.
		if (column.toLowerCase().indexOf("empno") >= 0) {
		    bulet.setKeyEmpno(column);
		}
	    });

	    boolean startChk = bulet.getStartChk();

	    // When startChk is false, only the mapper XML is regenerated.
	    if (startChk) {
		builder.makeEntity(bulet, dao);
		builder.makeMapper(bulet, dao);
		builder.makeMapperInterface(bulet, dao);
		builder.makeServiceInterface(bulet, dao);
		builder.makeServiceImpl(bulet, dao);
		builder.makeController(bulet, dao);
		builder.makeView(bulet, dao);
		builder.makeValidator(bulet, dao);
		builder.makeJs(bulet, dao);
		builder.makeJsp(bulet, dao);
	    } else {
		builder.makeMapper(bulet, dao);
	    }

	} catch (Exception e) {
	    new exception(new Throwable(), e);
	}
    }
}
